package com.peltalia.photosuit.photo.cutshape;

import android.content.Context;
import android.view.MotionEvent;

public class PeltaLia_RotateGesture {
    public interface OnRotateGestureListener {
        boolean onRotate(PeltaLia_RotateGesture detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(PeltaLia_RotateGesture detector) {
            return false;
        }
    }

    public PeltaLia_RotateGesture(Context context, OnRotateGestureListener listener) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public float getRotationDegreesDelta() {
        return 0;
    }
}
