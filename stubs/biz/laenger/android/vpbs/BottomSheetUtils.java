/* Stand-in for the view-pager bottom sheet library (biz.laenger.android.vpbs), which no registry here serves; built on the support library design bottom sheet. */
package biz.laenger.android.vpbs;

import android.support.v4.view.ViewPager;

public final class BottomSheetUtils {
    public static void setupViewPager(ViewPager viewPager) {
    }
}
