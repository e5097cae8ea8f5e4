/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerZoomStart(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerNotClicked();
    }

    private Sticker currentSticker;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView addSticker(Sticker sticker) {
        currentSticker = sticker;
        return this;
    }

    public boolean remove(Sticker sticker) {
        return false;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setCurrentSticker(Sticker sticker) {
        currentSticker = sticker;
    }

    public void setScreenWidthAndHeight(int width, int height) {
    }

    public void setDrawableStickerIcons(List<BitmapStickerIcon> icons) {
    }

    public void setTextStickerIcons(List<BitmapStickerIcon> icons) {
    }

    public StickerView setLocked(boolean locked) {
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        return this;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        return this;
    }
}
