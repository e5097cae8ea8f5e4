/* Stand-in for the view-pager bottom sheet library (biz.laenger.android.vpbs), which no registry here serves; built on the support library design bottom sheet. */
package biz.laenger.android.vpbs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A bottom-sheet dialog fragment whose sheet (design_bottom_sheet) carries a
 * ViewPagerBottomSheetBehavior in its CoordinatorLayout params instead of the plain behaviour.
 */
public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(getContext(), getTheme());
    }

    /**
     * The design bottom-sheet dialog, with the sheet's behaviour swapped once the content is in
     * place; like the design one, it hides on a swipe down when cancelable and then cancels.
     */
    private static class ViewPagerBottomSheetDialog extends BottomSheetDialog {
        private ViewPagerBottomSheetBehavior<FrameLayout> behavior;
        private boolean cancelable = true;

        ViewPagerBottomSheetDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void setContentView(int layoutResId) {
            super.setContentView(layoutResId);
            swapBehavior();
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            swapBehavior();
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            super.setContentView(view, params);
            swapBehavior();
        }

        @Override
        public void setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        private void swapBehavior() {
            FrameLayout sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
            behavior = new ViewPagerBottomSheetBehavior<>();
            behavior.setHideable(cancelable);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        cancel();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).setBehavior(behavior);
        }
    }
}
