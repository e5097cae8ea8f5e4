/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;

public class TextSticker extends Sticker {
    private final String text;
    private int textColor;
    private Typeface typeface;

    public TextSticker(Context context, String text, int width) {
        this.text = text;
    }

    public TextSticker setTextColor(int color) {
        textColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public TextSticker setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setDrawableSticker(boolean drawable) {
        return this;
    }
}
