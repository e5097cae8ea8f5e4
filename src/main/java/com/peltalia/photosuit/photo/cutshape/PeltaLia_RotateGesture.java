package com.peltalia.photosuit.photo.cutshape;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation: reports the change of the angle of the line through the first two
 * pointers, in degrees, previous angle minus current angle.
 */
public class PeltaLia_RotateGesture {
    public interface OnRotateGestureListener {
        boolean onRotate(PeltaLia_RotateGesture detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(PeltaLia_RotateGesture detector) {
            return false;
        }
    }

    private final OnRotateGestureListener mListener;
    private boolean mInProgress;
    private float mPrevAngle, mCurrAngle;

    public PeltaLia_RotateGesture(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new second finger starts a new rotation from the current angle.
                mPrevAngle = mCurrAngle = angle(event);
                mInProgress = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    mCurrAngle = angle(event);
                    // Only a consumed change moves the reference angle on.
                    if (mListener.onRotate(this))
                        mPrevAngle = mCurrAngle;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                break;
        }
        return true;
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public float getRotationDegreesDelta() {
        return mPrevAngle - mCurrAngle;
    }
}
