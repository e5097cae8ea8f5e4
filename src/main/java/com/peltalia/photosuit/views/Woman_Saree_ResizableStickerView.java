package com.peltalia.photosuit.views;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

/** An image sticker view on the canvas; its border flag tells whether it is selected. */
public class Woman_Saree_ResizableStickerView extends RelativeLayout {
    /**
     * The touch phases come through Woman_Saree_AutofitTextRel.TouchEventListener, which the same
     * screen implements; these are the sticker's own callbacks.
     */
    public interface TouchEventListener {
        void onEdit(View v, Uri uri);

        byte[] getResBytes(Context context, String fileName);
    }

    private boolean borderVisible;

    public Woman_Saree_ResizableStickerView(Context context) {
        super(context);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
    }
}
