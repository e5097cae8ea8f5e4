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
 * before a save. Its TouchEventListener receives its touch, rotate and scale phases.
 */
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
