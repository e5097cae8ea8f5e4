package com.peltalia.photosuit.photo.cutshape;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import java.util.ArrayList;

/**
 * State of one crop: the photo it starts from, the outline the user traced as path and paint
 * pairs, the traced points, the outline's bounds and the cut-out.
 */
public class Woman_Saree_Containers {
    public static Bitmap startBmp;
    public static Bitmap cropBmp;
    public static Bitmap passed;
    public static ArrayList<Pair<Path, Paint>> paths = new ArrayList<>();
    public static ArrayList<Path> draw_path = new ArrayList<>();
    public static int xs, ys, xl, yl;
}
