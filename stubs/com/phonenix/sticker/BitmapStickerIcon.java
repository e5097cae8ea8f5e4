/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle of the selected sticker: its drawable, centred on one corner of the sticker
 * (position 0 top left, 1 top right, 2 bottom left, 3 bottom right), and the event that a touch
 * on it runs.
 */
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

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    /** The corner of the sticker's own bounds this handle sits on. */
    float[] corner(Sticker sticker) {
        return sticker.mapPoint(position % 2 == 0 ? 0 : sticker.getWidth(), position < 2 ? 0 : sticker.getHeight());
    }

    boolean isHit(Sticker sticker, float x, float y) {
        float[] c = corner(sticker);
        float radius = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
        return Math.hypot(x - c[0], y - c[1]) <= radius;
    }

    void draw(Canvas canvas, Sticker sticker) {
        float[] c = corner(sticker);
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int halfHeight = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds((int) c[0] - halfWidth, (int) c[1] - halfHeight, (int) c[0] + halfWidth, (int) c[1] + halfHeight);
        drawable.draw(canvas);
    }
}
