/*
 * Shows a full-screen splash with the cached school's launch image, then after 1.5 seconds moves
 * on to login or the main screen depending on AppConstant.FORCE_LOGIN. The delayed jump is posted
 * on a Handler owned by the activity and cleared in onDestroy. jumpToNext finishes the activity
 * through the overridden finish.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.app.AppConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ImageLoaderUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.WindowUtils;
import com.pelnevel.android.report.mobile_campus.R;

public class CommonLaunchActivity extends BaseActivityEx {
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_common_launch;
    }

    @Override
    public boolean parseIntent(Intent intent) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the window is already full-screen when the
        // base class's setup runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        WindowUtils.apply(this);
        // The display time is a fixed 1500 ms, and this timer starts whether or not the image view
        // exists.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                jumpToNext();
            }
        }, 1500);
        ImageView ivBg = (ImageView) findViewById(R.id.ivBg);
        if (ivBg != null) {
            // Assumes a school is cached, because the result of SchoolEntityCache.get() is
            // dereferenced without a null check.
            ImageLoaderUtils.load(context,SchoolEntityCache.get().getCampusLaunch(),ivBg,null);
        }
    }

    @Override
    public void bindListeners() {
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay drops the pending jump.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void jumpToNext() {
        // Only the exact string "1" forces login; any other value, including null, goes to the
        // main route.
        if ("1".equals(AppConstant.FORCE_LOGIN)) {
            navigateTo(context, RouteKeys.launchLogin, null);
        } else {
            navigateTo(context, RouteKeys.launchMain, null);
        }
        finish();
    }

    @Override
    public void finish() {
        // Every finish of this activity, including the one in jumpToNext, goes through
        // finishWithAnimation(false).
        super.finishWithAnimation(false);
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }
}
