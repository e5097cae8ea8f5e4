package com.peltalia.photosuit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * An image sticker view on the canvas; its border shows while it is selected and is hidden
 * before a save.
 */
public class Woman_Saree_ResizableStickerView extends RelativeLayout {
    /**
     * The touch phases come through Woman_Saree_AutofitTextRel.TouchEventListener, which the same
     * screen implements; these are the sticker's own callbacks.
     */
    public interface TouchEventListener {
        void onEdit(View v, Uri uri);

        byte[] getResBytes(Context context, String fileName);
    }

    private final Paint borderPaint = new Paint();
    private boolean borderVisible;

    public Woman_Saree_ResizableStickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderVisible) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }
}
