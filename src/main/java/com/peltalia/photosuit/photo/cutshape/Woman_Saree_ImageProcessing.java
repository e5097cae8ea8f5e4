package com.peltalia.photosuit.photo.cutshape;

import android.graphics.Bitmap;

public class Woman_Saree_ImageProcessing {
    public static Bitmap cropImageVer2(Bitmap img, Bitmap templateImage, int width, int height) {
        return img;
    }
}
