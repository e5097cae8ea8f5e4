/* Stand-in for the sticker view library (com.phonenix.sticker), which no registry here serves. */
package com.phonenix.sticker;

import android.view.MotionEvent;

/** Releasing the handle removes the selected sticker. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.remove(stickerView.getCurrentSticker());
    }
}
