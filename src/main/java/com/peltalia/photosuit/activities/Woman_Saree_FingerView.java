package com.peltalia.photosuit.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Woman_Saree_FingerView extends FrameLayout {
    public Woman_Saree_FingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
    }

    public void showPushView() {
    }

    public void hidePushView() {
    }
}
