/*
 * Keeps the sticker's place as a centre point and a scale factor, not as a rectangle.
 * onSizeChanged sets the centre once, and onDraw works out the picture's bounds from the centre,
 * the scale and the picture's intrinsic size, then places the handle from those bounds.
 * onTouchEvent reads the handle bounds left by the last onDraw to choose between scaling and
 * moving. setDrawable, showPushView and hidePushView only change state and ask for a redraw.
 */
package com.peltalia.photosuit.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.peltalia.photosuit.R;

/**
 * A picture sticker moved with the finger, inflated over the canvas from
 * best_photo_raw_image_sticker. Its picture starts centred; a drag on the picture moves it. While
 * the push view shows (a frame and the ic_move handle on the picture's bottom-right corner), a
 * drag on that handle scales the picture about its centre. A touch on neither goes on to the
 * views below.
 */
public class Woman_Saree_FingerView extends FrameLayout {
    private final Drawable pushDrawable;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private boolean pushViewShown;
    /**
     * While centreX is NaN the view has no size yet, so onDraw and onTouchEvent do nothing; later
     * size changes keep the picture where it is.
     */
    private float centreX = Float.NaN, centreY, scale = 1;
    private boolean scaling;
    /**
     * At a down on the handle, downDistance and downScale hold the finger's distance from the
     * centre and the scale; for example, a down 100 px from the centre at scale 1 followed by a
     * move to 150 px gives scale 1.5.
     */
    private float lastX, lastY, downDistance, downScale;

    public Woman_Saree_FingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        pushDrawable = ContextCompat.getDrawable(context, R.drawable.ic_move);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // A 2 dp frame, turned into pixels for this screen.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    public void showPushView() {
        pushViewShown = true;
        invalidate();
    }

    public void hidePushView() {
        pushViewShown = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size centres the picture.
        if (Float.isNaN(centreX)) {
            centreX = w / 2f;
            centreY = h / 2f;
        }
    }

    private float halfWidth() {
        // Half the scaled width; a 200 px wide picture at scale 1.5 gives 150.
        return drawable.getIntrinsicWidth() * scale / 2f;
    }

    private float halfHeight() {
        return drawable.getIntrinsicHeight() * scale / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null || Float.isNaN(centreX)) {
            return;
        }
        drawable.setBounds((int) (centreX - halfWidth()), (int) (centreY - halfHeight()),
                (int) (centreX + halfWidth()), (int) (centreY + halfHeight()));
        drawable.draw(canvas);
        if (pushViewShown) {
            canvas.drawRect(drawable.getBounds(), framePaint);
            // The handle is a square centred on the picture's bottom-right corner, sized by the
            // handle's intrinsic width.
            int handle = pushDrawable.getIntrinsicWidth() / 2;
            int right = drawable.getBounds().right, bottom = drawable.getBounds().bottom;
            pushDrawable.setBounds(right - handle, bottom - handle, right + handle, bottom + handle);
            pushDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null || Float.isNaN(centreX)) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested before the picture, so a touch on the part that overlaps
                // the picture scales it; a hidden handle is never hit.
                scaling = pushViewShown && pushDrawable.getBounds().contains((int) x, (int) y);
                // Returning false on the down passes this touch to the views below, and the rest
                // of that gesture does not come here.
                if (!scaling && (Math.abs(x - centreX) > halfWidth() || Math.abs(y - centreY) > halfHeight())) {
                    return false;
                }
                downDistance = (float) Math.hypot(x - centreX, y - centreY);
                downScale = scale;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    // A down exactly on the centre gives a distance of 0, so the scale stays as it
                    // was rather than dividing by zero; the scale never drops below 0.1.
                    if (downDistance > 0) {
                        scale = Math.max(0.1f, downScale * (float) Math.hypot(x - centreX, y - centreY) / downDistance);
                    }
                } else {
                    // Moves by the finger's change since the previous event.
                    centreX += x - lastX;
                    centreY += y - lastY;
                }
                invalidate();
                break;
            default:
                break;
        }
        // Saved on the down as well, so the first move is measured from the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
