/* Stand-in for the colour seek bar library (com.rtugeek.android.colorseekbar), which no registry here serves. */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar drawn as a gradient over its seed colours, with a round thumb at the picked
 * place. A touch or drag picks the colour under the finger, interpolated between the two nearest
 * seeds, and reports it with the bar position (0-100); there is no alpha bar, so its position is
 * always 0. setColor moves the thumb to the place whose colour is nearest and reports the bar's
 * colour there as a touch does, once the bar is laid out.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int[] DEFAULT_SEEDS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float density;
    private int[] seeds = DEFAULT_SEEDS;
    /** Place of the thumb along the bar, 0 at the left end to 1 at the right. */
    private float position;
    private int color = DEFAULT_SEEDS[0];
    private OnColorChangeListener listener;
    private boolean reportPending;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setColorSeeds(int[] colors) {
        seeds = colors.clone();
        color = colorAt(position);
        updateShader();
        invalidate();
    }

    public void setColor(int color) {
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < seeds.length - 1; i++) {
            // Nearest point to the colour on the straight ARGB segment between two seeds.
            int a = seeds[i], b = seeds[i + 1];
            float dot = 0, length = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                float ab = channel(b, shift) - channel(a, shift);
                dot += (channel(color, shift) - channel(a, shift)) * ab;
                length += ab * ab;
            }
            float t = length == 0 ? 0 : Math.max(0, Math.min(1, dot / length));
            float distance = distance(mix(a, b, t), color);
            if (distance < bestDistance) {
                bestDistance = distance;
                position = (i + t) / (seeds.length - 1);
            }
        }
        reportPending = bar.isEmpty();
        if (!reportPending) {
            report();
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (200 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float thumb = thumbRadius();
        float middle = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        bar.set(getPaddingLeft() + thumb, middle - 5 * density, w - getPaddingRight() - thumb, middle + 5 * density);
        updateShader();
        if (reportPending && !bar.isEmpty()) {
            reportPending = false;
            report();
        }
    }

    private float thumbRadius() {
        return 12 * density;
    }

    private void updateShader() {
        if (bar.isEmpty()) {
            return;
        }
        if (seeds.length == 1) {
            paint.setShader(null);
            return;
        }
        paint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, seeds, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bar.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        // With a shader the paint's colour only lends its alpha, so it must be opaque.
        paint.setColor(seeds.length == 1 ? seeds[0] : Color.BLACK);
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, paint);

        Shader shader = paint.getShader();
        paint.setShader(null);
        float cx = bar.left + position * bar.width();
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, bar.centerY(), thumbRadius(), paint);
        paint.setColor(color);
        canvas.drawCircle(cx, bar.centerY(), thumbRadius() - 3 * density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, bar.centerY(), thumbRadius(), paint);
        paint.setShader(shader);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touch itself picks a colour
            case MotionEvent.ACTION_MOVE:
                if (bar.isEmpty()) {
                    return true;
                }
                position = Math.max(0, Math.min(1, (event.getX() - bar.left) / bar.width()));
                report();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Takes the colour at the thumb's place and hands it to the listener. */
    private void report() {
        color = colorAt(position);
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(Math.round(position * 100), 0, color);
        }
    }

    private int colorAt(float position) {
        if (seeds.length == 1) {
            return seeds[0];
        }
        float scaled = position * (seeds.length - 1);
        int i = Math.min((int) scaled, seeds.length - 2);
        return mix(seeds[i], seeds[i + 1], scaled - i);
    }

    private static float channel(int color, int shift) {
        return (color >>> shift) & 0xFF;
    }

    private static int mix(int a, int b, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int value = Math.round(channel(a, shift) + (channel(b, shift) - channel(a, shift)) * t);
            result |= value << shift;
        }
        return result;
    }

    private static float distance(int a, int b) {
        float sum = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float d = channel(a, shift) - channel(b, shift);
            sum += d * d;
        }
        return sum;
    }
}
