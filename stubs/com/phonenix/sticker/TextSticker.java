/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker: its text in its colour, typeface and alignment at 32 sp, wrapped at the given
 * width; the sticker is as wide as its longest line and as tall as its lines. A text sticker
 * gets the sticker view's drawable handles unless setDrawableSticker(false) gives it the text
 * ones.
 */
public class TextSticker extends Sticker {
    private final String text;
    private final int maxWidth;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    public TextSticker(Context context, String text, int width) {
        this.text = text;
        this.maxWidth = Math.max(1, width);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
        return this;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setDrawableSticker(boolean drawable) {
        drawableSticker = drawable;
        return this;
    }

    private StaticLayout layout() {
        if (layout == null) {
            int width = Math.min(maxWidth, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                    .setAlignment(alignment).build();
        }
        return layout;
    }

    @Override
    int getWidth() {
        return layout().getWidth();
    }

    @Override
    int getHeight() {
        return layout().getHeight();
    }

    @Override
    void drawContent(Canvas canvas) {
        layout().draw(canvas);
    }
}
