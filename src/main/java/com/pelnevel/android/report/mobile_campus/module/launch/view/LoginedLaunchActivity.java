/*
 * Reads the push extra from the starting intent, shows the school's after-login launch image, and
 * posts a delayed hop to the main route that carries the extra along. If the page goes away first,
 * onDestroy drops the hop.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ImageLoaderUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.WindowUtils;
import com.pelnevel.android.report.mobile_campus.R;

import java.io.Serializable;

/**
 * 已登录用户的启动页：显示学校的登录后启动图，1.5秒后进入主页，并把推送参数传下去
 */
public class LoginedLaunchActivity extends BaseActivityEx {

    /**
     * Null when the intent has no jpush_extra; it is then put into the bundle as null.
     */
    private Serializable jpushExtra;
    /**
     * Created with the activity, so its runnables run on the main thread's looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_common_launch;
    }

    @Override
    public boolean parseIntent(Intent intent) {
        jpushExtra = intent.getSerializableExtra("jpush_extra");
        return true;
    }

    @Override
    public void initViews() {
        WindowUtils.apply(this);
        ImageView ivBg = (ImageView) findViewById(R.id.ivBg);
        ImageLoaderUtils.load(context, SchoolEntityCache.get().getCampusLoginLaunch(), ivBg, null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("jpush_extra", jpushExtra);
                navigateTo(context, RouteKeys.launchMain, bundle);
                // Finishing removes the launch page from the back stack, so pressing back on the
                // main screen does not return here.
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // 离开启动页时取消还未执行的跳转
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
