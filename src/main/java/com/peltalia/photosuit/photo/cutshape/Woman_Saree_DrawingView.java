package com.peltalia.photosuit.photo.cutshape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Laid over the photo for the draw crop: each finger stroke becomes a path in
 * Woman_Saree_Containers.paths and draw_path, and the bounds of all strokes are kept in
 * xs/ys (smallest) and xl/yl (largest). While the finger is down the zoom view shows the part of
 * main under it, magnified.
 */
public class Woman_Saree_DrawingView extends View {
    /** Stroke of the outline; the crop click makes it transparent before its snapshot. */
    public static Paint m_Paint = new Paint();

    private static final int ZOOM_SIZE = 200;
    private static final float ZOOM_SCALE = 2f;

    private Path m_Path;
    private ImageView zoom;
    private FrameLayout main;

    public Woman_Saree_DrawingView(Context context, int width, int height) {
        super(context);
        m_Paint.setAntiAlias(true);
        m_Paint.setColor(Color.RED);
        m_Paint.setStyle(Paint.Style.STROKE);
        m_Paint.setStrokeJoin(Paint.Join.ROUND);
        m_Paint.setStrokeCap(Paint.Cap.ROUND);
        m_Paint.setStrokeWidth(4f);

        // A new drawing view starts a new outline: the bounds start inverted so the first point
        // sets them.
        Woman_Saree_Containers.paths.clear();
        Woman_Saree_Containers.draw_path.clear();
        Woman_Saree_Containers.xs = width;
        Woman_Saree_Containers.ys = height;
        Woman_Saree_Containers.xl = 0;
        Woman_Saree_Containers.yl = 0;
    }

    /** The template button: there is no template to change for a drawn outline. */
    public void setIb(ImageView ib) {
        ib.setEnabled(false);
    }

    public void setZoom(ImageView zoom) {
        this.zoom = zoom;
    }

    public void setMain(FrameLayout main) {
        this.main = main;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Pair<Path, Paint> p : Woman_Saree_Containers.paths)
            canvas.drawPath(p.first, m_Paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                m_Path = new Path();
                m_Path.moveTo(x, y);
                Woman_Saree_Containers.paths.add(new Pair<>(m_Path, m_Paint));
                Woman_Saree_Containers.draw_path.add(m_Path);
                break;
            case MotionEvent.ACTION_MOVE:
                m_Path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                m_Path.lineTo(x, y);
                m_Path.close();
                zoom.setVisibility(View.GONE);
                break;
            default:
                return true;
        }
        Woman_Saree_Containers.xs = Math.min(Woman_Saree_Containers.xs, (int) Math.floor(x));
        Woman_Saree_Containers.ys = Math.min(Woman_Saree_Containers.ys, (int) Math.floor(y));
        Woman_Saree_Containers.xl = Math.max(Woman_Saree_Containers.xl, (int) Math.ceil(x));
        Woman_Saree_Containers.yl = Math.max(Woman_Saree_Containers.yl, (int) Math.ceil(y));
        if (event.getActionMasked() != MotionEvent.ACTION_UP)
            showZoom(x, y);
        invalidate();
        return true;
    }

    /** Draws main around (x, y), magnified, into the zoom view. */
    private void showZoom(float x, float y) {
        Bitmap b = Bitmap.createBitmap(ZOOM_SIZE, ZOOM_SIZE, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.scale(ZOOM_SCALE, ZOOM_SCALE);
        c.translate(ZOOM_SIZE / (2 * ZOOM_SCALE) - x, ZOOM_SIZE / (2 * ZOOM_SCALE) - y);
        main.draw(c);
        zoom.setImageBitmap(b);
        zoom.setVisibility(View.VISIBLE);
    }
}
