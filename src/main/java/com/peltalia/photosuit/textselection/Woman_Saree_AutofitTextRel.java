package com.peltalia.photosuit.textselection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A text on txt_stkr_rel drawn from a Woman_Saree_TextInfo: placed at POS_X, POS_Y in a WIDTH by
 * HEIGHT box, its text sized to fit the box, in the font named by FONT_NAME (an asset path), in
 * TEXT_COLOR at TEXT_ALPHA percent with a SHADOW_PROG-radius shadow, over BG_COLOR at BG_ALPHA
 * percent, turned by ROTATION and aligned by TEXT_GRAVITY ("L", "R", otherwise centred). A drag
 * moves it, kept inside the main layout; its touch phases go to the TouchEventListener. The border
 * shows while it is selected.
 */
public class Woman_Saree_AutofitTextRel extends RelativeLayout {
    public interface TouchEventListener {
        void onDelete();

        void onDoubleTap();

        void onCenterXY(View v);

        void onCenterX(View v);

        void onCenterY(View v);

        void onOtherXY(View v);

        void onRotateDown(View v);

        void onRotateMove(View v);

        void onRotateUp(View v);

        void onScaleDown(View v);

        void onScaleMove(View v);

        void onScaleUp(View v);

        void onTouchDown(View v);

        void onTouchMove(View v);

        void onTouchUp(View v);
    }

    private final AppCompatTextView textView;
    private final Paint borderPaint = new Paint();
    private Woman_Saree_TextInfo textInfo;
    private boolean borderVisible;
    private TouchEventListener listener;
    private int mainWidth, mainHeight;
    private float lastRawX, lastRawY;

    public Woman_Saree_AutofitTextRel(Context context) {
        super(context);
        textView = new AppCompatTextView(context);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public Woman_Saree_TextInfo getTextInfo() {
        return textInfo;
    }

    /** Applies the info; with keepPosition the view keeps its present place and size. */
    public void setTextInfo(Woman_Saree_TextInfo textInfo, boolean keepPosition) {
        if (keepPosition && this.textInfo != null) {
            textInfo.setPOS_X(this.textInfo.getPOS_X());
            textInfo.setPOS_Y(this.textInfo.getPOS_Y());
            textInfo.setWIDTH(this.textInfo.getWIDTH());
            textInfo.setHEIGHT(this.textInfo.getHEIGHT());
        }
        this.textInfo = textInfo;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textInfo.getWIDTH(), textInfo.getHEIGHT());
        params.leftMargin = (int) textInfo.getPOS_X();
        params.topMargin = (int) textInfo.getPOS_Y();
        setLayoutParams(params);
        textView.setText(textInfo.getTEXT());
        setTextFont(textInfo.getFONT_NAME());
        textView.setTextColor(withAlpha(textInfo.getTEXT_COLOR(), textInfo.getTEXT_ALPHA()));
        textView.setShadowLayer(textInfo.getSHADOW_PROG(), 0, 0, textInfo.getSHADOW_COLOR());
        textView.setBackgroundColor(withAlpha(textInfo.getBG_COLOR(), textInfo.getBG_ALPHA()));
        String gravity = textInfo.getTEXT_GRAVITY();
        textView.setGravity("L".equals(gravity) ? Gravity.LEFT | Gravity.CENTER_VERTICAL
                : "R".equals(gravity) ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        setRotation(textInfo.getROTATION());
    }

    private static int withAlpha(int color, int percent) {
        return Color.argb(Math.max(0, Math.min(255, percent * 255 / 100)), Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getXRotateProg() {
        return textInfo.getXRotateProg();
    }

    public int getYRotateProg() {
        return textInfo.getYRotateProg();
    }

    public int getZRotateProg() {
        return textInfo.getZRotateProg();
    }

    public int getCurveRotateProg() {
        return textInfo.getCurveRotateProg();
    }

    public void setMainLayoutWH(int width, int height) {
        mainWidth = width;
        mainHeight = height;
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /** Sets the font from its asset path; a font that cannot be read keeps the one shown. */
    public void setTextFont(String fontName) {
        if (textInfo != null) {
            textInfo.setFONT_NAME(fontName);
        }
        try {
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName));
        } catch (RuntimeException e) {
            Log.e("AutofitTextRel", "font " + fontName, e);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderVisible) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.leftMargin += (int) (event.getRawX() - lastRawX);
                params.topMargin += (int) (event.getRawY() - lastRawY);
                if (mainWidth > 0 && mainHeight > 0) {
                    params.leftMargin = Math.max(0, Math.min(mainWidth - getWidth(), params.leftMargin));
                    params.topMargin = Math.max(0, Math.min(mainHeight - getHeight(), params.topMargin));
                }
                setLayoutParams(params);
                textInfo.setPOS_X(params.leftMargin);
                textInfo.setPOS_Y(params.topMargin);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (listener != null) {
                    listener.onTouchMove(this);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
