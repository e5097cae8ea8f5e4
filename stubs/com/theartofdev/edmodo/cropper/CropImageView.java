/* Stand-in for the image cropper library (com.theartofdev.edmodo.cropper), which no registry here serves. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop screen's view: the picture fitted and centred, with a crop frame of a fixed ratio that
 * starts as large as fits, centred. Dragging inside the frame moves it; dragging near a corner
 * resizes it about the opposite corner, keeping the ratio; the frame never leaves the picture.
 */
public class CropImageView extends View {

    /** Thirds lines inside the frame: never, while dragging, or always. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final float density;
    private Bitmap bitmap;
    private int aspectX, aspectY;
    private Guidelines guidelines = Guidelines.ON_TOUCH;

    private int mode = NONE;
    private float downX, downY, startLeft, startTop;
    // While resizing: the fixed corner, and the side (+1/-1) the dragged corner lies on from it.
    private float anchorX, anchorY, signX, signY;

    CropImageView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutFrame();
    }

    void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        layoutFrame();
    }

    void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The part of the original picture under the frame, mapped from view to bitmap pixels. */
    Bitmap getCroppedImage() {
        float scale = imageRect.width() / bitmap.getWidth();
        int left = Math.max(0, Math.round((frame.left - imageRect.left) / scale));
        int top = Math.max(0, Math.round((frame.top - imageRect.top) / scale));
        int right = Math.min(bitmap.getWidth(), Math.round((frame.right - imageRect.left) / scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((frame.bottom - imageRect.top) / scale));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    private float ratio() {
        return aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : imageRect.width() / imageRect.height();
    }

    private void layoutFrame() {
        int w = getWidth(), h = getHeight();
        if (bitmap == null || w == 0 || h == 0) {
            imageRect.setEmpty();
            frame.setEmpty();
            return;
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
        imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        float fw = Math.min(iw, ih * ratio()), fh = Math.min(ih, fw / ratio());
        frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                float best = 24 * density;
                float[] xs = {frame.left, frame.right}, ys = {frame.top, frame.bottom};
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 2; j++) {
                        float d = (float) Math.hypot(x - xs[i], y - ys[j]);
                        if (d <= best) {
                            best = d;
                            mode = RESIZE;
                            anchorX = xs[1 - i];
                            anchorY = ys[1 - j];
                            signX = i == 1 ? 1 : -1;
                            signY = j == 1 ? 1 : -1;
                        }
                    }
                }
                if (mode == NONE && frame.contains(x, y)) {
                    mode = MOVE;
                }
                if (mode == NONE) {
                    return false;
                }
                downX = x;
                downY = y;
                startLeft = frame.left;
                startTop = frame.top;
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    float left = clamp(startLeft + x - downX, imageRect.left, imageRect.right - frame.width());
                    float top = clamp(startTop + y - downY, imageRect.top, imageRect.bottom - frame.height());
                    frame.offsetTo(left, top);
                } else if (mode == RESIZE) {
                    resizeTo(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                invalidate();
                return true;
        }
        return mode != NONE;
    }

    private void resizeTo(float x, float y) {
        float ratio = ratio();
        float width = Math.max(signX * (x - anchorX), signY * (y - anchorY) * ratio);
        float maxWidth = Math.min(signX > 0 ? imageRect.right - anchorX : anchorX - imageRect.left,
                (signY > 0 ? imageRect.bottom - anchorY : anchorY - imageRect.top) * ratio);
        float minWidth = Math.min(maxWidth, 32 * density * Math.max(1, ratio));
        width = clamp(width, minWidth, maxWidth);
        float height = width / ratio;
        float cornerX = anchorX + signX * width, cornerY = anchorY + signY * height;
        frame.set(Math.min(anchorX, cornerX), Math.min(anchorY, cornerY),
                Math.max(anchorX, cornerX), Math.max(anchorY, cornerY));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && mode != NONE)) {
            paint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                float gx = frame.left + frame.width() * i / 3, gy = frame.top + frame.height() * i / 3;
                canvas.drawLine(gx, frame.top, gx, frame.bottom, paint);
                canvas.drawLine(frame.left, gy, frame.right, gy, paint);
            }
        }
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        float r = 5 * density;
        canvas.drawCircle(frame.left, frame.top, r, paint);
        canvas.drawCircle(frame.right, frame.top, r, paint);
        canvas.drawCircle(frame.left, frame.bottom, r, paint);
        canvas.drawCircle(frame.right, frame.bottom, r, paint);
        // Reset for the next drawBitmap.
        paint.setColor(Color.BLACK);
    }
}
