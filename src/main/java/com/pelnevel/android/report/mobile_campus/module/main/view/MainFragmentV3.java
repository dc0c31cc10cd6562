/*
 * Builds the campus main screen as a sliding tab strip over a ViewPager, with pages taken from a
 * server tab list when the user is logged in, or a single default portal page otherwise. Both the
 * adapter and the listeners read the shared tabs list. loadTabs or loadMainTabs fill it; a
 * successful server reply is sorted by SORT, ids "1" to "3" are mapped to page fragments, the
 * strip is bound, and the tab id stored under "mainSelectTab" is restored. Selecting a tab or page
 * writes that id back and resizes titles. Activity results, start and stop are forwarded to child
 * pages, and the top logo is tinted with the school colour.
 */
package com.pelnevel.android.report.mobile_campus.module.main.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelnevel.android.lyyd.base.base.BaseFragmentEx;
import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.base.storage.LocalStorage;
import com.pelnevel.android.lyyd.base.tracking.Tracking;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.app.AppConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.image.ImageLoadListener;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ImageLoaderUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.permission.PermissionCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.zxing.ScanBookQRActivity;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.commond.widget.TipsDialog;
import com.pelnevel.android.report.mobile_campus.module.main.entity.MainList;
import com.pelnevel.android.report.mobile_campus.module.main.entity.MainTab;
import com.pelnevel.android.report.mobile_campus.module.main.presenter.MainTabPresenter;
import com.pelnevel.android.report.mobile_campus.module.main.view.listener.MainListener;
import com.pelnevel.android.report.mobile_campus.module.main.view.listener.MainListenerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainFragmentV3 extends BaseFragmentEx {
    private SlidingTabLayout    tabLayout;
    private ViewPager           viewPager;
    private ImageView           scanIcon;
    private MultiStateView      multiStateView;
    private ImageView           logoImage;
    private TabPagerAdapter    pagerAdapter;
    /**
     * True from the start of loadMainTabs until its onFinish, so onStart does not send a second
     * request while one is in flight.
     */
    private boolean             loading;
    /**
     * Set by any onSuccess callback, even when the code is not "0" or the list is empty, which
     * stops onStart from requesting the tabs again.
     */
    private boolean             dataLoaded;
    /**
     * Stored by bindScanButton and read at click time, so a later bind changes the id sent with
     * the scan tracking event.
     */
    MainList.Data3Bean mainData;

    /**
     * Set only by newInstance, not restored from the arguments bundle; it is handed to every
     * portal page this fragment creates.
     */
    private MainListener callback;
    /**
     * The adapter keeps this same list instance after setTabs, so clearing or adding here changes
     * what the adapter reports.
     */
    private ArrayList<TabItem> tabs  = new ArrayList<>();


    /**
     * Pairs a page fragment with its strip title and the server tab id used to persist the
     * selection.
     */
    static class TabItem {
        private Fragment fragment;
        private String   title;
        private String tabId;
        private static long count;
        /**
         * Each construction increments the shared static counter, so every TabItem gets a distinct
         * id: the first build gives 1, 2, 3 and a rebuild gives 4, 5, 6, which makes the pager
         * treat rebuilt pages as new fragments.
         */
        private final long itemId = ++count;

        public TabItem(Fragment fragment, String title, String tabId) {
            this.fragment = fragment;
            this.title = title;
            this.tabId = tabId;
        }
    }

    static class TabPagerAdapter extends FragmentPagerAdapter {
        ArrayList<TabItem> tabs;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Replaces the backing list and asks the pager to refresh its pages and titles.
         */
        public void setTabs(ArrayList<TabItem>tabs) {
            this.tabs = tabs;
            notifyDataSetChanged();
        }


        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        @Override
        public int getCount() {
            // Before the first setTabs the list is null, and the count is reported as zero.
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        /**
         * FragmentPagerAdapter builds its fragment tags from this id, so distinct ids keep rebuilt
         * pages from reusing older fragments.
         */
        @Override
        public long getItemId(int position) {
            return tabs.get(position).itemId;
        }

        /**
         * Compares by identity; a fragment no longer in the list gets POSITION_NONE, so the pager
         * removes it on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).fragment == object) {
                    return i;
                }
            }
            return POSITION_NONE;
        }
    }


    public static MainFragmentV3 newInstance(MainListenerImpl callback) {
        MainFragmentV3 fragment = new MainFragmentV3();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public boolean isLazyLoad(Bundle savedInstanceState) {
        return true;
    }

    /**
     * Forwards every result to all child pages, because the scan and notification screens are
     * started from this fragment; each page decides by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tabs != null && tabs.size() > 0) {
            for (TabItem tabItem : tabs) {
                if (tabItem.fragment != null) {
                    tabItem.fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_fragment_main_v3;
    }

    /**
     * The adapter must be attached before loadTabs, because loadTabs calls pagerAdapter.setTabs;
     * the strip is bound to the pager only after a successful server load.
     */
    @Override
    public void initView() {
        tabLayout = (SlidingTabLayout) findView(R.id.tabLayout);
        viewPager = (ViewPager) findView(R.id.vp_pager);
        scanIcon = (ImageView) findView(R.id.ivScan);
        multiStateView = (MultiStateView) findView(R.id.common_multi_state_view);
        logoImage = (ImageView) findView(R.id.img_logo1);

        tintLogo();

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setIndicatorColor(SchoolEntityCache.get().getMainColor());

        loadTabs();
    }

    /**
     * 染色顶部logo
     */
    private void tintLogo() {
        // The tint is applied in the load-complete callback, once the logo drawable exists; the
        // other callbacks do nothing, so a failed load leaves the logo untinted.
        ImageLoaderUtils.load(context, SchoolEntityCache.get().getCampusHead(), logoImage, new ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // With the new-home flag on, the original colours are kept when the school's
                // getNewHome() is 1; otherwise a string resource equal to "true" keeps them.
                boolean useOld = false;
                if (AppConstant.NEW_HOME) {
                    useOld = SchoolEntityCache.get().getNewHome() == 1;
                } else {
                    useOld = "true".equals(BaseApplication.getApplication().getResources().getString(R.string.is_main_top_icon_compatible));
                }
                if (!useOld) {
                    // The drawable is wrapped so a tint list can be set on it, then put back on
                    // the view.
                    Drawable wrappedDrawable = DrawableCompat.wrap(logoImage.getDrawable());
                    DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(SchoolEntityCache.get().getMainColor()));
                    logoImage.setImageDrawable(wrappedDrawable);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, String failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
        });
    }

    /**
     * load tabs, if not login use 'WMH' or load maintabs from server
     *
     */
    private void loadTabs() {
        if (LoginState.isLogin()) {
            loadMainTabs();
        } else {
            // Cleared first because this runs on every onVisible, so repeated calls never stack up
            // duplicate portal pages.
            tabs.clear();

            // The strip is hidden because only one page exists.
            tabLayout.setVisibility(View.GONE);
            //single default tab when not logged in
            Fragment fragemnt = WMHFragment.newInstance(callback, this);
            tabs.add(new TabItem(fragemnt, "微门户", "1"));

            pagerAdapter.setTabs(tabs);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible it rebuilds the logged-out page or requests the
        // server tab list again.
        loadTabs();
    }

    private void loadMainTabs() {
        MainTabPresenter presenter = new MainTabPresenter();
        loading = true;
        presenter.loadTabs(new ListResponseCallback<MainTab>(MainTab.class) {

            @Override
            public void onSuccess(String code, String message, String description,
                          ArrayList<MainTab> data, Object tag) {
                dataLoaded = true;
                // Only a "0" code with a non-empty list replaces the pages; any other reply leaves
                // the fallback in onFinish to act.
                if ("0".equals(code) && data != null && data.size() > 0) {
                    //show tab layout
                    tabLayout.setVisibility(View.VISIBLE);

                    // Sorting comes before building so pages follow SORT, the strip is bound after
                    // the adapter holds the tabs so it can read their titles, and the saved tab is
                    // restored last.
                    sortTabs(data);
                    buildTabs(data);
                    tabLayout.setViewPager(viewPager);
                    selectSavedTab(data);

                }
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {

            }

            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
                LoadingDialogUtils.show(MainFragmentV3.this.context, false);

            }

            @Override
            public void onFinish(Object tag) {
                LoadingDialogUtils.dismiss();
                // If no page was built (failure, a non-"0" code, or no recognised ids), the single
                // portal page is used instead.
                if (pagerAdapter.getCount() <= 0) {
                    tabs.clear();
                    Fragment fragemnt = WMHFragment.newInstance(callback, MainFragmentV3.this);
                    tabs.add(new TabItem(fragemnt, "微门户", "1"));
                    pagerAdapter.setTabs(tabs);

                }
                // With one page or none the strip is hidden; for example a reply holding only id
                // "2" yields one page and no strip.
                if (pagerAdapter.getCount() <= 1) {
                    tabLayout.setVisibility(View.GONE);
                }
                loading = false;

            }
        }).execute();
    }

    /**
     * Shows the scan icon. A click logs the scan events, requests permissions and, once they are
     * granted, starts the scanner with WMHFragment.REQUEST_SCAN; onActivityResult passes the
     * result on to the pages.
     */
    public void bindScanButton(MainList.Data3Bean mainData) {
        this.mainData = mainData;

        scanIcon.setVisibility(View.VISIBLE);
        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(MainFragmentV3.this.context, "scan");
                Analytics.countEvent("scan");
                Tracking.instance.trackEvent(MainFragmentV3.this.mainData.getYYID(), "");

                MainFragmentV3.this.requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode, List<String> result) {
                        MainFragmentV3.this.startForResult(new Intent(MainFragmentV3.this.context, ScanBookQRActivity.class), WMHFragment.REQUEST_SCAN);

                    }
                });
            }
        });
    }

    /**
     * Ids "1", "2" and "3" map to the portal, campus and office pages; any other id is skipped, so
     * tabs can be shorter than the server list and their indices need not match it.
     */
    private void buildTabs(ArrayList<MainTab> mainTabs) {
        tabs.clear();

        for (int index = 0; index < mainTabs.size(); index++) {
            final MainTab mainTab = mainTabs.get(index);

            // Empty names become "" so a page title is never null.
            if (TextUtils.isEmpty(mainTab.NAME)) {
                mainTab.NAME = "";
            }
            BaseMainFragment fragment = null;

            if("1".equals(mainTab.ID)) {
                fragment = WMHFragment.newInstance(callback, MainFragmentV3.this);
            } else if("2".equals(mainTab.ID)) {
                fragment = ICampusFragment.newInstance();
            } else if("3".equals(mainTab.ID)) {
                fragment = IOfficeFragment.newInstance();
            }

            if (fragment != null) {
                fragment.setOnFragmentListener(new BaseMainFragment.OnFragmentListener() {
                });

                tabs.add(new TabItem(fragment, mainTab.NAME, mainTab.ID));
            }
        }
        pagerAdapter.setTabs(tabs);
    }

    /**
     * Searches tabs for the stored id and falls back to index 0 when no entry matches.
     */
    private void selectSavedTab(ArrayList<MainTab> mainTabs) {
        String tabId = LocalStorage.getString("mainSelectTab");
        int tabIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabId.equals(tabs.get(i).tabId)) {
                tabIndex = i;
                break;
            }
        }

        // tabIndex is always 0 or a valid index, so this returns only when tabs is empty (0 > -1).
        if (tabIndex > (tabs.size() - 1)) {
            return;
        }
        if (tabs.size() > 0) {
            // Jumping to the last page first makes the move to the saved tab a real page change
            // whenever that tab is not the last one, so onPageSelected runs, resizes titles and
            // stores the id.
            viewPager.setCurrentItem(tabs.size() - 1, false);
            viewPager.setCurrentItem(tabIndex, false);

        }
    }

    /**
     * Orders tabs by SORT parsed as an integer, ascending; for example SORT "2" and "1" put the
     * "1" tab first. A value that cannot be parsed makes the comparison return -1.
     */
    private void sortTabs(ArrayList<MainTab> mainTabs) {
        Collections.sort(mainTabs, new Comparator<MainTab>() {
            @Override
            public int compare(MainTab lhs, MainTab rhs) {
                int sort1;
                int sort2;
                try {
                    sort1 = Integer.parseInt(lhs.SORT);
                    sort2 = Integer.parseInt(rhs.SORT);
                } catch (Exception e) {
                    return -1;
                }

                return sort1 > sort2 ? 1 : -1;
            }
        });
    }

    /**
     * The selected title gets size 16 and every other title 14; the loop covers each index in
     * tabs.
     */
    private void updateTabTextSize(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            if (position == i) {
                tabLayout.getTitleView(i).setTextSize(16);
            } else {
                tabLayout.getTitleView(i).setTextSize(14);
            }
        }
    }

    @Override
    public void initListener() {
        // Taps on the strip and swipes on the pager both persist the tab id and resize titles; the
        // range check keeps a stray position from indexing past the list.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position >= 0 && position <= (tabs.size() - 1)) {
                    LocalStorage.putString("mainSelectTab", tabs.get(position).tabId);
                }
                updateTabTextSize(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && position <= (tabs.size() - 1)) {
                    LocalStorage.putString("mainSelectTab", tabs.get(position).tabId);
                }
                updateTabTextSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showLoginTips() {
        // Confirming opens the login route and closes the dialog.
        TipsDialog dialog = new TipsDialog(context) {
            @Override
            public void onConfirm() {
                MainFragmentV3.this.navigate(MainFragmentV3.this.context, RouteKeys.launchLogin, null);
                dismiss();
            }
        };
        dialog.setContent(getString(R.string.mobile_campus_login_tips));
        dialog.show();
    }

    public void openNotifications() {
        if (LoginState.isLogin()) {
            Tracking.instance.trackEvent("XXLB", "");

            // Request code 110 returns through this fragment's onActivityResult, which passes it
            // on to every page.
            navigateForResult(context, RouteKeys.routerMainNotification, null, 110);
        } else {
            showLoginTips();
        }
    }

    @Override
    public void onStart() {
        if (isAdded()) {
            super.onStart();
        }
        // tabLayout is null until initView has run, and that case gives -1, so nothing is
        // forwarded.
        int currentIndex = tabLayout == null ? -1 : tabLayout.getCurrentTab();
        // Calls onStart on the current page only when its index is above zero and in range and its
        // fragment is added.
        if (currentIndex > 0 && currentIndex <= (tabs.size() - 1) && tabs.get(currentIndex).fragment.isAdded()) {
            tabs.get(currentIndex).fragment.onStart();
        }
        // Retries the server load for a logged-in user when no reply has yet arrived through
        // onSuccess and no request is running.
        if (isAdded() && LoginState.isLogin() && !dataLoaded && !loading) {
            loadMainTabs();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        int lastIndex = tabLayout.getCurrentTab();
        // Forwards onStop to the current page under the same index rule as onStart.
        if (lastIndex > 0 && lastIndex <= (tabs.size() - 1)) {
            tabs.get(lastIndex).fragment.onStop();
        }
    }

    @Override
    public String getPageName() {
        return null;
    }
}
