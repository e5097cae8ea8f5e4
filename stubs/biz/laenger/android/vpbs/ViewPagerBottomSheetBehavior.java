/* Stand-in for the view-pager bottom sheet library (biz.laenger.android.vpbs), which no registry here serves; built on the support library design bottom sheet. */
package biz.laenger.android.vpbs;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.View;

/**
 * The design bottom sheet behaviour. On each layout it takes the first view with nested scrolling
 * enabled as the one the sheet scrolls with; BottomSheetUtils.setupViewPager keeps that enabled
 * only on the pager's current page, so the sheet follows the page on show.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public ViewPagerBottomSheetBehavior() {
        super();
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
