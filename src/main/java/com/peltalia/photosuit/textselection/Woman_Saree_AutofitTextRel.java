package com.peltalia.photosuit.textselection;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A text on txt_stkr_rel drawn from a Woman_Saree_TextInfo: placed at POS_X, POS_Y in a WIDTH by
 * HEIGHT box, in TEXT_COLOR and the font named by FONT_NAME (an asset path). Its border flag
 * tells which text is selected.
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

    private final TextView textView;
    private Woman_Saree_TextInfo textInfo;
    private boolean borderVisible;
    private TouchEventListener listener;

    public Woman_Saree_AutofitTextRel(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Woman_Saree_TextInfo getTextInfo() {
        return textInfo;
    }

    /** Places the view and shows the info's text; every caller passes keepPosition false. */
    public void setTextInfo(Woman_Saree_TextInfo textInfo, boolean keepPosition) {
        this.textInfo = textInfo;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textInfo.getWIDTH(), textInfo.getHEIGHT());
        params.leftMargin = (int) textInfo.getPOS_X();
        params.topMargin = (int) textInfo.getPOS_Y();
        setLayoutParams(params);
        textView.setText(textInfo.getTEXT());
        textView.setTextColor(textInfo.getTEXT_COLOR());
        setTextFont(textInfo.getFONT_NAME());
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

    /** The text keeps within the main layout. */
    public void setMainLayoutWH(int width, int height) {
        textView.setMaxWidth(width);
        textView.setMaxHeight(height);
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /** Sets the font from its asset path. */
    public void setTextFont(String fontName) {
        textInfo.setFONT_NAME(fontName);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontName));
    }
}
