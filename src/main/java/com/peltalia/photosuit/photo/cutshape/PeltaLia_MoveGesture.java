package com.peltalia.photosuit.photo.cutshape;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Movement of the focus point (the mean of the fingers that are down) between move events.
 */
public class PeltaLia_MoveGesture {
    public interface OnMoveGestureListener {
        boolean onMove(PeltaLia_MoveGesture detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(PeltaLia_MoveGesture detector) {
            return false;
        }
    }

    private final OnMoveGestureListener mListener;
    private PointF mPrevFocus = new PointF();
    private final PointF mFocusDelta = new PointF();

    public PeltaLia_MoveGesture(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger more or less shifts the focus without any movement.
                mPrevFocus = focus(event);
                mFocusDelta.set(0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                PointF f = focus(event);
                mFocusDelta.set(f.x - mPrevFocus.x, f.y - mPrevFocus.y);
                // Only a consumed change moves the reference point on.
                if (mListener.onMove(this))
                    mPrevFocus = f;
                break;
        }
        return true;
    }

    /** Mean of the pointers, leaving out the one going up. */
    private static PointF focus(MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip)
                continue;
            x += event.getX(i);
            y += event.getY(i);
            n++;
        }
        return new PointF(x / n, y / n);
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
