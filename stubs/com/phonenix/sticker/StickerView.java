/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A layer that draws its stickers, each with its matrix, in the order they were added, and over
 * the selected one a border and its handles (the drawable set or the text set).
 * Touch: a down on a handle of the selected sticker runs that handle's event until the up; a
 * down on a sticker selects the topmost one under the finger and a drag moves it (kept with its
 * centre inside the view when constrained); a tap reports a click, and a second tap on the
 * same sticker within the double-tap time a double tap; a down on no sticker clears the selection,
 * reports onStickerNotClicked and leaves the touch to the views below. A locked view takes no
 * touches. New stickers are centred in the view.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerZoomStart(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerNotClicked();
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> drawableStickerIcons = Collections.emptyList();
    private List<BitmapStickerIcon> textStickerIcons = Collections.emptyList();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private Sticker currentSticker;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;

    private BitmapStickerIcon touchedIcon;
    private float downX, downY;
    private boolean dragging;
    private Sticker lastTapSticker;
    private long lastTapTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Adds the sticker centred in the view, on top of the others, and selects it. */
    public StickerView addSticker(Sticker sticker) {
        Matrix matrix = new Matrix();
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        return this;
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        return true;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setCurrentSticker(Sticker sticker) {
        currentSticker = sticker;
    }

    /** The stand-in places and keeps stickers within the view's own size, so it needs no other. */
    public void setScreenWidthAndHeight(int width, int height) {
    }

    public void setDrawableStickerIcons(List<BitmapStickerIcon> icons) {
        drawableStickerIcons = icons;
        invalidate();
    }

    public void setTextStickerIcons(List<BitmapStickerIcon> icons) {
        textStickerIcons = icons;
        invalidate();
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
        return this;
    }

    private List<BitmapStickerIcon> iconsOf(Sticker sticker) {
        return sticker.drawableSticker ? drawableStickerIcons : textStickerIcons;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !locked) {
            float[] corners = {0, 0, currentSticker.getWidth(), 0,
                    currentSticker.getWidth(), currentSticker.getHeight(), 0, currentSticker.getHeight()};
            currentSticker.getMatrix().mapPoints(corners);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], borderPaint);
            }
            for (BitmapStickerIcon icon : iconsOf(currentSticker)) {
                icon.draw(canvas, currentSticker);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                dragging = false;
                touchedIcon = null;
                if (currentSticker != null) {
                    for (BitmapStickerIcon icon : iconsOf(currentSticker)) {
                        if (icon.isHit(currentSticker, x, y)) {
                            touchedIcon = icon;
                        }
                    }
                }
                if (touchedIcon != null) {
                    downMatrix.set(currentSticker.getMatrix());
                    if (touchedIcon.getIconEvent() != null) {
                        touchedIcon.getIconEvent().onActionDown(this, event);
                    }
                    return true;
                }
                Sticker touched = null;
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        touched = stickers.get(i);
                    }
                }
                currentSticker = touched;
                invalidate();
                if (touched == null) {
                    lastTapSticker = null;
                    if (listener != null) {
                        listener.onStickerNotClicked();
                    }
                    return false;
                }
                downMatrix.set(touched.getMatrix());
                if (listener != null) {
                    listener.onStickerTouchedDown(touched);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchedIcon != null) {
                    if (touchedIcon.getIconEvent() != null) {
                        touchedIcon.getIconEvent().onActionMove(this, event);
                    }
                } else if (currentSticker != null) {
                    if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        moveCurrentSticker(x - downX, y - downY);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (touchedIcon != null) {
                    BitmapStickerIcon icon = touchedIcon;
                    touchedIcon = null;
                    if (icon.getIconEvent() != null) {
                        icon.getIconEvent().onActionUp(this, event);
                    }
                    lastTapSticker = null;
                } else if (currentSticker != null && listener != null) {
                    if (dragging) {
                        lastTapSticker = null;
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        listener.onStickerClicked(currentSticker);
                        if (lastTapSticker == currentSticker
                                && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                            lastTapSticker = null;
                            listener.onStickerDoubleTapped(currentSticker);
                        } else {
                            lastTapSticker = currentSticker;
                            lastTapTime = event.getEventTime();
                        }
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                touchedIcon = null;
                return true;
            default:
                return true;
        }
    }

    private void moveCurrentSticker(float dx, float dy) {
        Matrix matrix = new Matrix(downMatrix);
        matrix.postTranslate(dx, dy);
        if (constrained) {
            float[] centre = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
            matrix.mapPoints(centre);
            float cx = Math.max(0, Math.min(getWidth(), centre[0]));
            float cy = Math.max(0, Math.min(getHeight(), centre[1]));
            matrix.postTranslate(cx - centre[0], cy - centre[1]);
        }
        currentSticker.setMatrix(matrix);
        invalidate();
    }

    void zoomStarted() {
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomStart(currentSticker);
        }
    }

    void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        float[] centre = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
        downMatrix.mapPoints(centre);
        double downDistance = Math.hypot(downX - centre[0], downY - centre[1]);
        double distance = Math.hypot(event.getX() - centre[0], event.getY() - centre[1]);
        if (downDistance == 0 || distance == 0) {
            return;
        }
        float scale = (float) (distance / downDistance);
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - centre[1], event.getX() - centre[0])
                - Math.atan2(downY - centre[1], downX - centre[0]));
        Matrix matrix = new Matrix(downMatrix);
        matrix.postScale(scale, scale, centre[0], centre[1]);
        matrix.postRotate(degrees, centre[0], centre[1]);
        currentSticker.setMatrix(matrix);
        invalidate();
    }

    void zoomFinished() {
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }

    void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        currentSticker.flip();
        invalidate();
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
    }
}
