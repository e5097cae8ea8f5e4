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
    boolean isEraserOn = false;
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
    ArrayList<Woman_Saree_EraseUtils> appliedStrokes = new ArrayList<>();
    /**
     * Strokes taken off by undo, most recent last; a new stroke clears it, so redo only works
     * until the user draws again.
     */
    ArrayList<Woman_Saree_EraseUtils> undoneStrokes = new ArrayList<>();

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
                // editedBitmap is the edited copy at the source bitmap's own resolution, not the zoomed
                // screen image, so the exported picture keeps its original size.
                Woman_Saree_Constant.bitmap = drawImg.editedBitmap;
                Woman_Saree_ImageUtils.cropped_bitmap_in_utils = Woman_Saree_Constant.bitmap;
                erasebitmap = drawImg.editedBitmap;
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


        // The picture must already be in Woman_Saree_Constant.bitmap before this activity starts.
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
     * Shows the editable picture and turns touches into strokes. sourceBitmap is the untouched source
     * and editedBitmap is the offscreen copy that strokes are drawn into through canvas. viewMatrix maps
     * bitmap pixels to the screen, and matrix holds its inverse, used to map view-space paths back
     * into bitmap space.
     */
    public class EraserView extends View {
        private Bitmap markerBitmap;
        private Shader shader;
        private Matrix markerMatrix;
        private Bitmap bitmap, sourceBitmap;
        /**
         * circleX and circleY hold the last touch point; circlePosition is the cursor's y, lifted
         * eraserPosition above the finger.
         */
        float currentDegree, startDegree, lastDegree, lastDistance, startDistance, circleX, circleY, circlePosition, scaleValue, cursorX;
        Canvas canvas;
        Matrix matrix;

        /**
         * dragStart is where a one-finger drag began; pinchMid is the midpoint of the two fingers when
         * a pinch began.
         */
        PointF dragStart, pinchMid;
        /**
         * touchMode is 1 while dragging and 2 while pinching.
         */
        int touchMode, eraserPosition;
        private int width, height;
        Paint paint, cursorPaint;
        float[] xyArrays;
        private Path path;
        public Bitmap editedBitmap;
        private float x, y;
        public Matrix viewMatrix, savedMatrix;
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
         * The shader's local matrix is viewMatrix, while strokes are drawn through its inverse. The
         * two cancel, so each source pixel is painted back at its own place in editedBitmap. Removing
         * the xfermode makes the paint draw normally instead of clearing.
         */
        public void repair() {
            setToggle(true);
            shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(viewMatrix));
            paint.setShader(shader);
            paint.setColor(Color.WHITE);
            paint.setXfermode(null);
        }

        /**
         * Moves the last applied stroke to the redo list, then rebuilds the copy from the source.
         */
        public void undo() {
            if (!appliedStrokes.isEmpty()) {
                undoneStrokes.add(appliedStrokes.remove(appliedStrokes.size() - 1));
                reErase();
                invalidate();
            }

        }

        public void redo() {

            if (!undoneStrokes.isEmpty()) {
                appliedStrokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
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
            undoneStrokes.clear();
            appliedStrokes.clear();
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
            canvas.drawBitmap(sourceBitmap, 0, 0, null);


            for (Woman_Saree_EraseUtils model : appliedStrokes) {
                canvas.setMatrix(model.getMatrix());
                canvas.drawPath(model.getPath(), model.getPaint());

            }

        }

        /**
         * The paint starts in CLEAR mode, so drawing erases by default. cursorPaint fills the cursor
         * circles, and markerBitmap is the marker image drawn inside the cursor.
         */
        public EraserView(Woman_Saree_ErasePhotoActivity eraserActivity, Context context, Bitmap bitmap) {
            super(context);
            toggle_flag = true;
            this.context1 = context;

            viewMatrix = new Matrix();
            savedMatrix = new Matrix();

            touchMode = 0;
            dragStart = new PointF();
            pinchMid = new PointF();
            startDistance = 1f;
            xyArrays = null;
            startDegree = 0f;
            currentDegree = 0f;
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

            cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setStrokeWidth(5);
            cursorPaint.setColor(context.getResources().getColor(R.color.themecolor));
            path = new Path();

            markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);
            markerMatrix = new Matrix();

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
         * 1080x1920 view and a 540x1200 bitmap, scaleX = 2 and scaleY = 1.6, so 2 is chosen and
         * the image height becomes 2400, overflowing the view vertically.
         */
        private void setBitmap(Bitmap bitmap) {
            this.sourceBitmap = bitmap;
            editedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            float scaleX = width * 1f / bitmap.getWidth();
            float scaleY = height * 1f / bitmap.getHeight();
            float fitScale = scaleX > scaleY ? scaleX : scaleY;

            viewMatrix.setScale(fitScale, fitScale);
            canvas = new Canvas(editedBitmap);

            matrix = new Matrix();
            viewMatrix.invert(matrix);
            canvas.drawBitmap(bitmap, 0, 0, null);

            appliedStrokes.clear();
            undoneStrokes.clear();
            invalidate();
        }

        /**
         * In drawing mode the in-progress path is drawn into editedBitmap on every frame through the
         * inverse matrix. Redrawing the same path is harmless, because both the clearing paint and
         * the repair paint give the same pixels again. The cursor ring sits eraserPosition above
         * the finger, with a smaller dot of radius width/40 at the finger itself.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (editedBitmap != null) {
                canvas.drawBitmap(this.editedBitmap, viewMatrix, null);
                if (toggle_flag) {
                    cursorX = circleX;
                    circlePosition = circleY - eraserPosition;

                    // Scales the marker to the cursor's diameter: with strokeSize 25 and a marker
                    // 100 px wide, the scale is 0.5, so the marker spans 50 px. The translation
                    // then centres it on the cursor.
                    scaleValue = strokeSize * 2f / markerBitmap.getWidth();
                    markerMatrix.setScale(scaleValue, scaleValue);
                    markerMatrix.postTranslate(cursorX - strokeSize, circlePosition - strokeSize);
                    canvas.drawCircle(cursorX, circlePosition, strokeSize, cursorPaint);
                    canvas.drawBitmap(markerBitmap, markerMatrix, null);
                    canvas.drawCircle(circleX, circleY, width / 40, cursorPaint);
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
                        savedMatrix.set(viewMatrix);
                        dragStart.set(event.getX(), event.getY());
                        touchMode = 1;

                    } else {
                        // Beginning a new stroke throws away redo history.
                        if (!undoneStrokes.isEmpty())
                            undoneStrokes.clear();
                        moveTo(x1, y1);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!toggle_flag) {
                        // A pinch starts only when the fingers are more than 10 px apart, which
                        // keeps the later scale ratio away from a tiny divisor.
                        startDistance = floatMathDistance(event);
                        if (startDistance > 10f) {
                            savedMatrix.set(viewMatrix);
                            PointSet(pinchMid, event);
                            touchMode = 2;
                        }
                        // Later moves only check this array for null, to know that a two-finger
                        // gesture began.
                        xyArrays = new float[4];
                        xyArrays[0] = event.getX(0);
                        xyArrays[1] = event.getX(1);
                        xyArrays[2] = event.getY(0);
                        xyArrays[3] = event.getY(1);
                        startDegree = getLastDegree(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!toggle_flag) {
                        // Any state other than a pinch is treated as a drag.
                        if (touchMode != 2) {
                            viewMatrix.set(savedMatrix);
                            viewMatrix.postTranslate(event.getX() - dragStart.x,
                                    event.getY() - dragStart.y);
                        } else {
                            float distance = floatMathDistance(event);
                            Log.d("TAG", "onTouchEvent: "+distance);
                            if (distance > 10f)
                            {
                                viewMatrix.set(savedMatrix);
                                // Ratio of the current finger spread to the spread at pinch start,
                                // applied about the start midpoint: 200 px growing to 300 px gives
                                // 1.5.
                                float scale = distance / startDistance;
                                viewMatrix.postScale(scale, scale, pinchMid.x, pinchMid.y);
                            }
                            if (xyArrays != null) {
                                // Rotates by the change in angle of the finger line since the
                                // pinch began, about the view centre.
                                currentDegree = getLastDegree(event);
                                viewMatrix.postRotate(currentDegree - startDegree,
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
                lastDistance = (float) Math.sqrt(x * x + y * y);
                return lastDistance;
            } catch (Exception ex) {
                return lastDistance;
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
                return lastDegree;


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
            appliedStrokes.add(new Woman_Saree_EraseUtils(path, matrix, paint));
            // Clearing the path stops onDraw from drawing it again on later frames.
            path.reset();
        }

    }


    /**
     * After undo, matrix is recomputed from the current viewMatrix so later strokes map into bitmap
     * space correctly.
     */
    class PhotoUndoClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            slider.setVisibility(View.GONE);
            drawImg.undo();

            if (drawImg.isToggle() && drawImg.editedBitmap != null) {
                drawImg.viewMatrix.invert(drawImg.matrix);
            }
        }
    }

    class PhotoRedoClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            slider.setVisibility(View.GONE);
            drawImg.redo();
            if (drawImg.isToggle() && drawImg.editedBitmap != null) {
                drawImg.viewMatrix.invert(drawImg.matrix);
            }
        }
    }

    /**
     * Each press flips between eraser mode, which shows the size slider, and pan/zoom mode.
     */
    class PhotoZoomClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {

            if (isEraserOn) {
                isEraserOn = false;
                slider.setVisibility(View.GONE);
                drawImg.zoom();
            } else {
                isEraserOn = true;
                slider.setVisibility(View.VISIBLE);
                drawImg.eraser();
                if (drawImg.isToggle() && drawImg.editedBitmap != null) {
                    drawImg.viewMatrix.invert(drawImg.matrix);
                }
            }
        }
    }

    /**
     * Switches to repair mode; the inverse is recomputed right after repair() set up its shader,
     * so both use the same viewMatrix.
     */
    class PhotoRepairClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            slider.setVisibility(View.GONE);
            drawImg.repair();
            if (drawImg.isToggle() && drawImg.editedBitmap != null) {
                drawImg.viewMatrix.invert(drawImg.matrix);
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
