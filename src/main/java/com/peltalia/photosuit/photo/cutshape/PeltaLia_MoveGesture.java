package com.peltalia.photosuit.photo.cutshape;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class PeltaLia_MoveGesture {
    public interface OnMoveGestureListener {
        boolean onMove(PeltaLia_MoveGesture detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(PeltaLia_MoveGesture detector) {
            return false;
        }
    }

    public PeltaLia_MoveGesture(Context context, OnMoveGestureListener listener) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public PointF getFocusDelta() {
        return new PointF();
    }
}
