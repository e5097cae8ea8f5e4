package com.peltalia.photosuit.photo.cutshape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class Woman_Saree_ImageProcessing {
    /**
     * Shape crop: img is the photo as shown, templateImage the template as shown over its centre.
     * Returns a width x height bitmap holding the part of img under the opaque part of the
     * template; the rest is transparent.
     */
    public static Bitmap cropImageVer2(Bitmap img, Bitmap templateImage, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(templateImage, null, new Rect(0, 0, width, height), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(img, (width - img.getWidth()) / 2f, (height - img.getHeight()) / 2f, paint);
        return result;
    }
}
