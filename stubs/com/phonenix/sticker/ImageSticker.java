/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.content.Context;

public class ImageSticker extends Sticker {
    public ImageSticker(Context context, int type, String assetName, int drawableId, int width) {
    }
}
