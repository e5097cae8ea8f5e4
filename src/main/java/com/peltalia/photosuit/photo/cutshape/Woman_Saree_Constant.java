package com.peltalia.photosuit.photo.cutshape;

import android.graphics.Bitmap;

/**
 * Hands the photo from screen to screen: the start screen leaves the picked photo here, the crop
 * and erase screens replace it with their result.
 */
public class Woman_Saree_Constant {
    public static Bitmap bitmap;
    public static Bitmap tempbitmap;
}
