package com.peltalia.photosuit.views;

import android.content.Context;
import android.graphics.Bitmap;

public class Woman_Saree_ImageUtils {
    /** The photo as the erase screen last handed it back. */
    public static Bitmap cropped_bitmap_in_utils;

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
