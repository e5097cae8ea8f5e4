/* Stand-in for the view-pager bottom sheet library (biz.laenger.android.vpbs), which no registry here serves; built on the support library design bottom sheet. */
package biz.laenger.android.vpbs;

import android.support.design.widget.BottomSheetDialogFragment;

public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
