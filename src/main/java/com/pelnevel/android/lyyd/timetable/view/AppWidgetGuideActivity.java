/*
 * Shows a help page for adding the timetable home-screen widget: a guide image from the app's
 * assets, loaded into a WebView. The image is picked from a fixed set by checking the device ROM
 * type through RomUtils. The WebView is fixed to the screen width with pinch zoom off. Back and
 * the toolbar's navigation icon both close the screen with a slide-out animation.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.RomUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.WebViewUtils;
import com.pelnevel.android.lyyd.timetable.R;

public class AppWidgetGuideActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_timetable_activity_guide;
    }

    @Override
    public void initViews() {
        // setupWebView reads this field at once, so it must be found first.
        webView = (WebView) findViewById(R.id.mWebView);
        setupWebView();
    }

    private void setupWebView() {
        // Pinch zoom is off and the on-screen zoom buttons are hidden, so the user cannot rescale
        // the guide image.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Together with overview mode below, the wide viewport makes the page open zoomed out
        // to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);//适应分辨率
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The shared setup runs after the settings above and before the page is loaded.
        WebViewUtils.setup(webView);

        webView.loadUrl(getGuideUrl());
    }

    public String getGuideUrl() {
        String path = "file:///android_asset/";
        String pic = "mobile_campus_timetable_guide_huawei.png";

        //华为手机
        if (RomUtils.isHuawei()) {
            pic = "mobile_campus_timetable_guide_huawei.png";
        }
        //小米手机
        else if (RomUtils.isXiaomi()) {
            pic = "mobile_campus_timetable_guide_mi.png";
        }
        //OPPO手机
        else if (RomUtils.isOppo()) {
            pic = "mobile_campus_timetable_guide_oppo.png";
        }
        //vivo手机
        else if (RomUtils.isVivo()) {
            pic = "mobile_campus_timetable_guide_vivo.png";
        }
        return path + pic;
    }

    @Override
    public void setTitleBar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("添加小组件");
    }

    @Override
    public void onBackPressed() {
        finish();
        // This must be called right after finish() so the close uses common_anim_none as the enter
        // animation and push_bottom_from_top as the exit animation.
        overridePendingTransition(R.anim.common_anim_none, R.anim.push_bottom_from_top);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initListeners() {
        // The navigation icon reuses onBackPressed, so both ways out close the screen with the
        // same animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean checkIntent(Intent intent) {
        return true;
    }
}
