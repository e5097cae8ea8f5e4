/*
 * Lets the user erase or restore parts of a picture read from the static
 * Woman_Saree_Constant.bitmap, then publishes the edited result through static fields. The
 * activity places an EraserView over the picture and wires buttons and two seek bars to it. The
 * view switches between pan/zoom/rotate mode and drawing mode through toggle_flag. In drawing mode
 * each finger stroke is drawn into an offscreen copy of the picture, either clearing pixels or
 * repainting them from the source. Finished strokes are kept in a list, so undo and redo rebuild
 * the copy by replaying strokes over the untouched source.
 */
package com.peltalia.photosuit.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.peltalia.photosuit.R;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_Constant;
import com.peltalia.photosuit.views.Woman_Saree_ImageUtils;

import java.util.ArrayList;

public class Woman_Saree_ErasePhotoActivity extends Activity {
    /**
     * Set to the running instance in onCreate.
     */
    public static Activity activity;
    private ImageView btnBack;
    /**
     * Tracks which way the zoom button toggles: false means the next press enters eraser mode and
     * shows the slider.
     */
    boolean iszoom = false;
    private ImageView btnNext;
    /**
     * Set only when Next is pressed; onBackPressed uses it to pick the result code.
     */
    boolean isres = false;
    private ImageView imgRedo;
    private ImageView imgUndo;
    private ImageView imgZoom;
    EraserView drawImg;
    LinearLayout ln1;
    LinearLayout slider;
    /**
     * Receives the edited offscreen bitmap when Next is pressed.
     */
    public static Bitmap erasebitmap;
    private ImageView iv_repair;
    private ImageView iv_reset;
    private SeekBar seek1;
    private SeekBar seek2;
    private Bitmap bmp;
    /**
     * Strokes currently applied, in drawing order; reErase replays exactly this list.
     */
    ArrayList<Woman_Saree_EraseUtils> EraseModelobj1 = new ArrayList<>();
    /**
     * Strokes taken off by undo, most recent last; a new stroke clears it, so redo only works
     * until the user draws again.
     */
    ArrayList<Woman_Saree_EraseUtils> EraseModelobj2 = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();




    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_erase_photo);
        activity = this;


        init();
        click();




        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slider.setVisibility(View.GONE);
                drawImg.reset();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isres=true;
                // bitmap1 is the edited copy at the source bitmap's own resolution, not the zoomed
                // screen image, so the exported picture keeps its original size.
                Woman_Saree_Constant.bitmap = drawImg.bitmap1;
                Woman_Saree_ImageUtils.cropped_bitmap_in_utils = Woman_Saree_Constant.bitmap;
                erasebitmap = drawImg.bitmap1;
                setResult(RESULT_OK);
                finish();


            }
        });
    }


    private void click() {

        imgUndo.setOnClickListener(new PhotoUndoClick());
        imgRedo.setOnClickListener(new PhotoRedoClick());
        imgZoom.setOnClickListener(new PhotoZoomClick());
        iv_repair.setOnClickListener(new PhotoRepairClick());
        seek1.setOnSeekBarChangeListener(new EraserSeekListener());
        seek2.setOnSeekBarChangeListener(new CursorSeekListener());

    }

    private void init() {


        // The extras are read but not used; the picture must already be in
        // Woman_Saree_Constant.bitmap before this activity starts.
        getIntent().getExtras();
        bmp = Woman_Saree_Constant.bitmap;


        imgRedo = (ImageView) findViewById(R.id.redo);
        imgUndo = (ImageView) findViewById(R.id.undo);
        imgZoom = (ImageView) findViewById(R.id.imgZoom);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        iv_reset = (ImageView) findViewById(R.id.iv_reset);
        iv_repair = (ImageView) findViewById(R.id.iv_repair);
        btnNext = (ImageView) findViewById(R.id.btnNext);
        seek1 = (SeekBar) findViewById(R.id.seek1);
        seek2 = (SeekBar) findViewById(R.id.seek2);
        slider = (LinearLayout) findViewById(R.id.slider);

        // These run before click() attaches the listeners, and before drawImg exists, so they only
        // move the thumbs. The view keeps its constructor defaults, which match these positions:
        // strokeSize 25 and eraserPosition 140 = 70 * 2.
        seek1.setProgress(25);
        seek2.setProgress(70);
        ln1 = (LinearLayout) findViewById(R.id.ln1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The view only receives the bitmap here; the offscreen copy and the fit-to-view matrix
        // are built later in onSizeChanged, once the view has a size.
        drawImg = new EraserView(this, getApplicationContext(), bmp);
        ln1.addView(drawImg, params);
        // Starts in pan/zoom mode, so touches move the picture until the zoom button switches to
        // eraser mode.
        drawImg.zoom();


    }

    /*Adjust the Eraser size*/

    class EraserSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Values of 25 or below leave the brush unchanged. Otherwise the stroke width equals
            // the progress and strokeSize is half of it, so the on-screen cursor circle matches
            // the painted width: progress 60 gives width 60 and cursor radius 30.
            if (progress > 25) {
                drawImg.paint.setStrokeWidth(progress);
                drawImg.strokeSize = progress * 1.0f / 2;
            }
            drawImg.invalidate();
        }

        @Override

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }


    /*Adjust the cursor offset above the finger*/
    class CursorSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Sets how many view pixels the drawing point sits above the finger, for example
            // progress 70 gives 140.
            drawImg.eraserPosition = progress * 2;
            drawImg.invalidate();
        }

        @Override

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

    }


    /**
     * Shows the editable picture and turns touches into strokes. mBitmap1 is the untouched source
     * and bitmap1 is the offscreen copy that strokes are drawn into through canvas. mMatrix1 maps
     * bitmap pixels to the screen, and matrix holds its inverse, used to map view-space paths back
     * into bitmap space.
     */
    public class EraserView extends View {
        private Bitmap mBitmap;
        private Shader shader;
        private Matrix mMatrix;
        private Bitmap bitmap, mBitmap1;
        /**
         * circleX and circleY hold the last touch point; circlePosition is the cursor's y, lifted
         * eraserPosition above the finger.
         */
        float rotateValue, rotateValue1, lastDegree, lastScore, floatDistance, circleX, circleY, circlePosition, scaleValue, translateSize;
        Canvas canvas;
        Matrix matrix;

        /**
         * pointF is where a one-finger drag began; pointF1 is the midpoint of the two fingers when
         * a pinch began.
         */
        PointF pointF, pointF1;
        /**
         * int_flag is 1 while dragging and 2 while pinching.
         */
        int int_flag, eraserPosition;
        private int width, height;
        Paint paint, paint1;
        float[] xyArrays;
        private Path path;
        public Bitmap bitmap1;
        private float x, y;
        public Matrix mMatrix1, mMatrix2;
        public Context context1;
        boolean toggle_flag;
        /**
         * Radius of the on-screen brush cursor; the paint's stroke width is kept at twice this
         * value.
         */
        float strokeSize;


        public boolean isToggle() {
            return toggle_flag;
        }

        /**
         * Leaves the paint as it is, so a later switch back to drawing keeps the last chosen erase
         * or repair paint.
         */
        public void zoom() {

            setToggle(false);

        }

        /**
         * The shader's local matrix is mMatrix1, while strokes are drawn through its inverse. The
         * two cancel, so each source pixel is painted back at its own place in bitmap1. Removing
         * the xfermode makes the paint draw normally instead of clearing.
         */
        public void repair() {
            setToggle(true);
            shader = new BitmapShader(mBitmap1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(mMatrix1));
            paint.setShader(shader);
            paint.setColor(Color.WHITE);
            paint.setXfermode(null);
        }

        /**
         * Moves the last applied stroke to the redo list, then rebuilds the copy from the source.
         */
        public void undo() {
            if (!EraseModelobj1.isEmpty()) {
                EraseModelobj2.add(EraseModelobj1.remove(EraseModelobj1.size() - 1));
                reErase();
                invalidate();
            }

        }

        public void redo() {

            if (!EraseModelobj2.isEmpty()) {
                EraseModelobj1.add(EraseModelobj2.remove(EraseModelobj2.size() - 1));
                reErase();
                invalidate();
            }

        }


        public void setToggle(boolean toggle_flag) {

            this.toggle_flag = toggle_flag;
            invalidate();
        }

        /**
         * CLEAR makes every pixel under the stroke transparent. The shader is dropped so the paint
         * no longer repaints from the source.
         */
        public void eraser() {
            setToggle(true);
            paint.setColor(Color.TRANSPARENT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setShader(null);

        }

        /**
         * Empties both stroke lists, so reErase restores the copy to the plain source picture.
         */
        public void reset() {
            EraseModelobj2.clear();
            EraseModelobj1.clear();
            reErase();
            invalidate();
            Toast.makeText(Woman_Saree_ErasePhotoActivity.this, "Reset Successfully", Toast.LENGTH_SHORT).show();
        }

        /**
         * Resets the matrix to identity so the source lands 1:1 at the bitmap origin, then replays
         * each stroke with the matrix and paint saved with it. The canvas keeps the last stroke's
         * matrix afterwards, but onDraw sets it again before drawing the live path.
         */
        public void reErase() {
            canvas.setMatrix(new Matrix());
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(mBitmap1, 0, 0, null);


            for (Woman_Saree_EraseUtils model : EraseModelobj1) {
                canvas.setMatrix((model).getMatrix());
                canvas.drawPath((model).getPath(), (model).getPaint());

            }

        }

        /**
         * The paint starts in CLEAR mode, so drawing erases by default. paint1 fills the cursor
         * circles, and mBitmap is the marker image drawn inside the cursor.
         */
        public EraserView(Woman_Saree_ErasePhotoActivity eraserActivity, Context context, Bitmap bitmap) {
            super(context);
            toggle_flag = true;
            this.context1 = context;

            mMatrix1 = new Matrix();
            mMatrix2 = new Matrix();

            int_flag = 0;
            pointF = new PointF();
            pointF1 = new PointF();
            floatDistance = 1f;
            xyArrays = null;
            rotateValue1 = 0f;
            rotateValue = 0f;
            eraserPosition = 140;
            strokeSize = 25;


            this.bitmap = bitmap;
            scaleValue = 0;
            circleX = 50;
            circleY = 100;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(context.getResources().getColor(R.color.themecolor));
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeSize * 2f);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint1.setStyle(Paint.Style.FILL);
            paint1.setStrokeWidth(5);
            paint1.setColor(context.getResources().getColor(R.color.themecolor));
            path = new Path();

            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);
            mMatrix = new Matrix();

        }


        /**
         * Runs on every size change, and each run rebuilds the copy and clears the stroke history.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            width = w;
            height = h;
            setBitmap(bitmap);
        }


        /**
         * Uses the larger of the two axis ratios so the picture covers the whole view. For a
         * 1080x1920 view and a 540x1200 bitmap, scale1 = 2 and scale2 = 1.6, so 2 is chosen and
         * the image height becomes 2400, overflowing the view vertically.
         */
        private void setBitmap(Bitmap bitmap) {
            this.mBitmap1 = bitmap;
            bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            float scale1 = width * 1f / (bitmap.getWidth() * 1f);
            float scale2 = height * 1f / (bitmap.getHeight() * 1f);
            float scale3 = scale1 > scale2 ? scale1 : scale2;

            mMatrix1.setScale(scale3, scale3);
            canvas = new Canvas(bitmap1);

            matrix = new Matrix();
            mMatrix1.invert(matrix);
            canvas.drawBitmap(bitmap, 0, 0, null);

            // This shader is not assigned to any paint here; repair() builds its own from the
            // current mMatrix1.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(mMatrix1));

            EraseModelobj1.clear();
            EraseModelobj2.clear();
            invalidate();
        }

        /**
         * In drawing mode the in-progress path is drawn into bitmap1 on every frame through the
         * inverse matrix. Redrawing the same path is harmless, because both the clearing paint and
         * the repair paint give the same pixels again. The cursor ring sits eraserPosition above
         * the finger, with a smaller dot of radius width/40 at the finger itself.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap1 != null) {
                canvas.drawBitmap(this.bitmap1, mMatrix1, null);
                if (toggle_flag) {
                    translateSize = circleX;
                    circlePosition = circleY - eraserPosition;

                    // Scales the marker to the cursor's diameter: with strokeSize 25 and a marker
                    // 100 px wide, the scale is 0.5, so the marker spans 50 px. The translation
                    // then centres it on the cursor.
                    scaleValue = strokeSize * 2f / (mBitmap.getWidth() * 1f);
                    mMatrix.setScale(scaleValue, scaleValue);
                    mMatrix.postTranslate(translateSize - strokeSize, circlePosition - strokeSize);
                    canvas.drawCircle(translateSize, circlePosition, strokeSize, paint1);
                    canvas.drawBitmap(mBitmap, mMatrix, null);
                    canvas.drawCircle(circleX, circleY, width / 40, paint1);
                    this.canvas.setMatrix(matrix);

                    this.canvas.drawPath(path, paint);

                }
            } else {
                // Falls back to a text message, drawn with the brush paint, when no offscreen copy
                // was built.
                paint.setTextSize(50);
                canvas.drawText("No image", width / 4, height / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            circleX = event.getX();
            circleY = event.getY();

            float x1 = circleX;
            // Strokes follow a point lifted eraserPosition above the finger, so the finger does
            // not hide the area being edited.
            float y1 = circleY - eraserPosition;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    if (!toggle_flag) {
                        // Saves the matrix and the touch start, so each move sets an offset from
                        // this snapshot instead of adding to the last move.
                        mMatrix2.set(mMatrix1);
                        pointF.set(event.getX(), event.getY());
                        int_flag = 1;

                    } else {
                        // Beginning a new stroke throws away redo history.
                        if (!EraseModelobj2.isEmpty())
                            EraseModelobj2.clear();
                        moveTo(x1, y1);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!toggle_flag) {
                        // A pinch starts only when the fingers are more than 10 px apart, which
                        // keeps the later scale ratio away from a tiny divisor.
                        floatDistance = floatMathDistance(event);
                        if (floatDistance > 10f) {
                            mMatrix2.set(mMatrix1);
                            PointSet(pointF1, event);
                            int_flag = 2;
                        }
                        // Later moves only check this array for null, to know that a two-finger
                        // gesture began.
                        xyArrays = new float[4];
                        xyArrays[0] = event.getX(0);
                        xyArrays[1] = event.getX(1);
                        xyArrays[2] = event.getY(0);
                        xyArrays[3] = event.getY(1);
                        rotateValue1 = getLastDegree(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!toggle_flag) {
                        // True whenever int_flag is not 2, so any state other than a pinch is
                        // treated as a drag.
                        if (int_flag == 1 || int_flag != 2) {
                            {
                                mMatrix1.set(mMatrix2);
                                mMatrix1.postTranslate(event.getX() - pointF.x,
                                        event.getY() - pointF.y);
                            }
                        } else {
                            float distance = floatMathDistance(event);
                            Log.d("TAG", "onTouchEvent: "+distance);
                            if (distance > 10f)
                            {
                                mMatrix1.set(mMatrix2);
                                // Ratio of the current finger spread to the spread at pinch start,
                                // applied about the start midpoint: 200 px growing to 300 px gives
                                // 1.5.
                                float scale = distance / floatDistance;
                                mMatrix1.postScale(scale, scale, pointF1.x, pointF1.y);
                            }
                            if (xyArrays != null) {
                                // Rotates by the change in angle of the finger line since the
                                // pinch began, about the view centre.
                                rotateValue = getLastDegree(event);
                                mMatrix1.postRotate(rotateValue - rotateValue1,
                                        getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                            }
                        }
                    } else {
                        quadTO(x1, y1);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (toggle_flag) {
                        resetPath();
                    }
                    break;
            }

            // Returning true for every event keeps move and up events coming to this view after
            // the down.
            invalidate();

            return true;
        }

        /**
         * Stores the midpoint between the first two pointers.
         */
        private void PointSet(PointF pointF, MotionEvent event) {
            pointF.set((event.getX(0) + event.getX(1)) / 2,
                    (event.getY(0) + event.getY(1)) / 2);
        }


        /**
         * When the second pointer cannot be read, the exception is caught and the last computed
         * distance is returned instead.
         */
        @SuppressLint("FloatMath")
        private float floatMathDistance(MotionEvent event) {

            try {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                lastScore = (float) Math.sqrt(x * x + y * y);
                return (float) Math.sqrt(x * x + y * y);
            } catch (Exception ex) {
                return lastScore;
            }
        }

        /**
         * Returns the finger line's angle in degrees, from -180 to 180, through atan2; if a
         * pointer cannot be read, it returns the last angle.
         */
        private float getLastDegree(MotionEvent event) {
            try {
                lastDegree = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1),
                        event.getX(0) - event.getX(1)));
                return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1),
                        event.getX(0) - event.getX(1)));


            } catch (Exception ex) {

                return lastDegree;
            }
        }


        private void moveTo(float x, float y) {
            path.reset();
            path.moveTo(x, y);
            this.x = x;
            this.y = y;
        }

        /**
         * Moves smaller than 4 px on both axes are ignored. Otherwise the curve uses the previous
         * point as control and ends at the midpoint: going from (0,0) to (10,0) ends the segment
         * at (5,0), which smooths the stroke.
         */
        private void quadTO(float x, float y) {
            float dx = Math.abs(x - this.x);
            float dy = Math.abs(y - this.y);
            if (dx >= 4 || dy >= 4) {

                path.quadTo(this.x, this.y, (x + this.x) / 2, (y + this.y) / 2);
                this.x = x;
                this.y = y;


            }
        }


        private void resetPath() {
            // Extends the stroke to the last accepted point, then stores it with the current
            // inverse matrix and paint so that replay reproduces both its placement and its mode.
            path.lineTo(this.x, this.y);
            EraseModelobj1.add(new Woman_Saree_EraseUtils(path, matrix, paint));
            // Clearing the path stops onDraw from drawing it again on later frames.
            path.reset();
        }

    }


    /**
     * After undo, matrix is recomputed from the current mMatrix1 so later strokes map into bitmap
     * space correctly.
     */
    class PhotoUndoClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            slider.setVisibility(View.GONE);
            drawImg.undo();

            if (drawImg.isToggle() && drawImg.bitmap1 != null) {
                drawImg.mMatrix1.invert(drawImg.matrix);
            }
        }
    }

    class PhotoRedoClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            slider.setVisibility(View.GONE);
            drawImg.redo();
            if (drawImg.isToggle() && drawImg.bitmap1 != null) {
                drawImg.mMatrix1.invert(drawImg.matrix);
            }
        }
    }

    /**
     * Each press flips between eraser mode, which shows the size slider, and pan/zoom mode.
     */
    class PhotoZoomClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {

            if (iszoom) {
                iszoom = false;
                slider.setVisibility(View.GONE);
                drawImg.zoom();
            } else {
                iszoom = true;
                slider.setVisibility(View.VISIBLE);
                drawImg.eraser();
                if (drawImg.isToggle() && drawImg.bitmap1 != null) {
                    drawImg.mMatrix1.invert(drawImg.matrix);
                }
            }
        }
    }

    /**
     * Switches to repair mode; the inverse is recomputed right after repair() set up its shader,
     * so both use the same mMatrix1.
     */
    class PhotoRepairClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            slider.setVisibility(View.GONE);
            drawImg.repair();
            if (drawImg.isToggle() && drawImg.bitmap1 != null) {
                drawImg.mMatrix1.invert(drawImg.matrix);
            }
            Toast.makeText(Woman_Saree_ErasePhotoActivity.this, "Draw on Image to Repair", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports OK only if Next published a result earlier, otherwise cancelled.
        if(!isres)
        {
            setResult(RESULT_CANCELED);
        }
        else
        {
            setResult(RESULT_OK);
        }


        finish();

    }


}
