/* Stand-in for the view-pager bottom sheet library (biz.laenger.android.vpbs), which no registry here serves; built on the support library design bottom sheet. */
package biz.laenger.android.vpbs;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class BottomSheetUtils {

    private BottomSheetUtils() {
    }

    /**
     * Lets the sheet scroll with the pager's current page: whenever the pager lays out, nested
     * scrolling is switched off in the other pages (and back on in the current one), so the
     * sheet's behaviour, which looks for the first nested-scrolling view after laying out its
     * sheet, finds the current page's list. A page change lays the pager out again.
     */
    public static void setupViewPager(final ViewPager viewPager) {
        final List<View> switchedOff = new ArrayList<>();
        viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                View current = currentPage(viewPager);
                // Pages the pager has dropped are forgotten.
                for (int j = switchedOff.size() - 1; j >= 0; j--) {
                    if (!isWithin(switchedOff.get(j), viewPager)) {
                        switchedOff.remove(j);
                    }
                }
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    View page = viewPager.getChildAt(i);
                    if (((ViewPager.LayoutParams) page.getLayoutParams()).isDecor) {
                        continue;
                    }
                    if (page == current) {
                        for (int j = switchedOff.size() - 1; j >= 0; j--) {
                            View view = switchedOff.get(j);
                            if (isWithin(view, page)) {
                                ViewCompat.setNestedScrollingEnabled(view, true);
                                switchedOff.remove(j);
                            }
                        }
                    } else {
                        switchOff(page, switchedOff);
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.requestLayout();
            }
        });
    }

    /** The page laid out at the current item's place: pages sit one pager width (plus margin) apart. */
    private static View currentPage(ViewPager viewPager) {
        int pageWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        int expectedLeft = viewPager.getPaddingLeft() + viewPager.getCurrentItem() * (pageWidth + viewPager.getPageMargin());
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            if (((ViewPager.LayoutParams) page.getLayoutParams()).isDecor) {
                continue;
            }
            int distance = Math.abs(page.getLeft() - expectedLeft);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = page;
            }
        }
        return best;
    }

    private static void switchOff(View view, List<View> switchedOff) {
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            ViewCompat.setNestedScrollingEnabled(view, false);
            switchedOff.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                switchOff(group.getChildAt(i), switchedOff);
            }
        }
    }

    private static boolean isWithin(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }
}
