package com.peltalia.photosuit.views;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

public class Woman_Saree_ResizableStickerView extends RelativeLayout {
    public interface TouchEventListener {
        void onDelete();

        void onEdit(View v, Uri uri);

        void onRotateDown(View v);

        void onRotateMove(View v);

        void onRotateUp(View v);

        void onScaleDown(View v);

        void onScaleMove(View v);

        void onScaleUp(View v);

        void onTouchDown(View v);

        void onTouchMove(View v);

        void onTouchUp(View v);

        byte[] getResBytes(Context context, String fileName);
    }

    public Woman_Saree_ResizableStickerView(Context context) {
        super(context);
    }

    public void setBorderVisibility(boolean visible) {
    }
}
