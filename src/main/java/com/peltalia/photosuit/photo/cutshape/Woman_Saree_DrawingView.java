package com.peltalia.photosuit.photo.cutshape;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Woman_Saree_DrawingView extends View {
    public static Paint m_Paint = new Paint();

    public Woman_Saree_DrawingView(Context context, int width, int height) {
        super(context);
    }

    public void setIb(ImageView ib) {
    }

    public void setZoom(ImageView zoom) {
    }

    public void setMain(FrameLayout main) {
    }
}
