/*
 * A one-method callback that passes ten values at once, among them a gradient's orientation,
 * colours and type, and an isVideo flag.
 */
package com.peltalia.photosuit.interfaces;

import android.graphics.drawable.GradientDrawable;

public interface Woman_Saree_OnGetImageOnTouch {
    void ongetPosition(String stkrName, String profileName, String colorIs, GradientDrawable.Orientation orientation, int[] colors, String gradient_type, int progressTo, String actual_ratio, String videoThumbPath, boolean isVideo);
}
