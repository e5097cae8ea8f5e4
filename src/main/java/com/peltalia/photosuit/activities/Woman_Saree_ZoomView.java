package com.peltalia.photosuit.activities;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** The image view that shows the suit over the photo on the editor's canvas. */
public class Woman_Saree_ZoomView extends AppCompatImageView {
    public Woman_Saree_ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
