/*
 * Shows a bottom sheet dialog with a tabbed ViewPager of sticker selection pages, one page per
 * category title, plus a banner ad and a back button that dismisses the sheet. onCreate records
 * the screen height. onCreateView inflates the layout, binds the views, loads the ad and builds
 * the pager; the inner adapter reads the sticker_title list that setupViewPager fills. onStart
 * then stretches the sheet to full height and, after layout, sets its collapsed peek height to
 * half the screen.
 */
package com.peltalia.photosuit.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import biz.laenger.android.vpbs.BottomSheetUtils;
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;
import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.peltalia.photosuit.R;
import com.peltalia.photosuit.interfaces.Woman_Saree_GetSnapListener;

import java.util.ArrayList;
import java.util.Arrays;

public class Woman_Saree_BottomSheetFragment extends ViewPagerBottomSheetDialogFragment {

    ViewPager bottom_view_pager;
    Toolbar bottom_toolbar;
    TabLayout bottom_tab_layout;
    View v;
    private Context context;

    private Woman_Saree_GetSnapListener onsnaplistener;
    private int screen_width;
    private int screen_height;
    private int initialHeight;
    ImageView back_img_bottom_toolbar;

    private ArrayList<String> sticker_title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //calculate bottom sheet height
        screen_width = displayMetrics.widthPixels;
        screen_height = displayMetrics.heightPixels;

        // Full screen height in pixels, kept so onStart can halve it for the peek height.
        initialHeight = screen_height;

    }

    @Override
    public void onStart() {
        super.onStart();

        //setting dialog full height
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The support library places bottom sheet dialog content in the container with this
            // id; its params object is changed in place to MATCH_PARENT so the sheet can span its
            // parent's height.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

            // set the height of the bottom sheet
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        }

        // Set the peek height of the ViewPagerBottomSheetBehavior once the view is laid out
        final View view = getView();
        // Deferred with post so it runs after layout, when the view has a CoordinatorLayout parent
        // whose params carry the ViewPagerBottomSheetBehavior; both casts depend on that
        // structure.
        view.post(() -> {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
            ViewPagerBottomSheetBehavior behavior = (ViewPagerBottomSheetBehavior) layoutParams.getBehavior();
            // Collapsed height is half the screen, e.g. a 1920 px tall display gives a 960 px peek
            // height.
            behavior.setPeekHeight((initialHeight / 2));
        });
    }

    private void setupViewPager() {
        // Six titles in this order; the list's size is the adapter's page count, each entry is
        // that tab's label, and each index is passed to the sticker page as its position.
        sticker_title = new ArrayList<String>(Arrays.asList(getResources().getString(R.string.sticker_category_one),
                getResources().getString(R.string.sticker_category_two), getResources().getString(R.string.sticker_category_three),
                getResources().getString(R.string.sticker_category_five),
                getResources().getString(R.string.sticker_category_six), getResources().getString(R.string.sticker_category_seven)));

        // With six titles this is 6 - 5 = 1, so one page on each side of the current page stays
        // alive.
        bottom_view_pager.setOffscreenPageLimit(sticker_title.size() - 5);
        bottom_view_pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // Tabs take their labels from the adapter's getPageTitle, so the adapter must be set
        // before this call.
        bottom_tab_layout.setupWithViewPager(bottom_view_pager);

        // Library helper that ties the pager to the ViewPagerBottomSheetBehavior so the sheet
        // follows scrolling in the page currently shown.
        BottomSheetUtils.setupViewPager(bottom_view_pager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);

        context = getActivity();
        // Casting the host activity throws ClassCastException if it does not implement
        // Woman_Saree_GetSnapListener.
        onsnaplistener = (Woman_Saree_GetSnapListener) context;

        bottom_view_pager = (ViewPager) v.findViewById(R.id.bottom_view_pager);
        bottom_tab_layout = (TabLayout) v.findViewById(R.id.bottom_tab_layout);
        back_img_bottom_toolbar = (ImageView) v.findViewById(R.id.back_img_bottom_toolbar);

        // Initialises the ads SDK with the app id from resources before the banner request is
        // made.
        MobileAds.initialize(context, getString(R.string.app_id));
        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Must run after the findViewById calls above, since it uses bottom_view_pager and
        // bottom_tab_layout.
        setupViewPager();

        back_img_bottom_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                dismiss();
            }
        });

        return v;
    }

    /**
     * Attaches a fresh adapter to the given pager without setting tabs or an offscreen limit; the
     * adapter's getCount reads sticker_title, so the no-argument setupViewPager must have run
     * first.
     */
    public void setupViewPager(ViewPager bottom_view_pager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        bottom_view_pager.setAdapter(adapter);
    }


    /**
     * Inner class so that getCount and getPageTitle can read the enclosing fragment's
     * sticker_title list.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter only calls this when the child fragment manager holds no
            // fragment for the position, so a new page is created once per position.
            return Woman_Saree_Sticker_Selection_Fragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return sticker_title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sticker_title.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every existing page as removed, so
            // the pager asks the adapter for each page again.
            return POSITION_NONE;
        }
    }
}
