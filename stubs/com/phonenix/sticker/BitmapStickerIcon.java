/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {
    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
