package com.peltalia.photosuit.textselection;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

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

    private Woman_Saree_TextInfo textInfo;
    private boolean borderVisible;

    public Woman_Saree_AutofitTextRel(Context context) {
        super(context);
    }

    public Woman_Saree_TextInfo getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(Woman_Saree_TextInfo textInfo, boolean keepPosition) {
        this.textInfo = textInfo;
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
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public void setTextFont(String fontName) {
    }
}
