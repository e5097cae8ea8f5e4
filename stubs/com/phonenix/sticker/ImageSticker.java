/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture sticker: type 1 reads the picture from the app's assets by name, any other type from
 * the drawable id. The picture is scaled, keeping its proportions, to the given width. A picture
 * that cannot be read gives an empty sticker.
 */
public class ImageSticker extends Sticker {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public ImageSticker(Context context, int type, String assetName, int drawableId, int width) {
        Bitmap source = null;
        if (type == 1) {
            try (InputStream in = context.getAssets().open(assetName)) {
                source = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e("ImageSticker", "cannot open asset " + assetName, e);
            }
        } else {
            source = BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
        if (source != null && width > 0) {
            int height = Math.max(1, Math.round(source.getHeight() * (float) width / source.getWidth()));
            bitmap = Bitmap.createScaledBitmap(source, width, height, true);
        }
    }

    @Override
    int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }
}
