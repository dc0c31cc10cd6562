/*
 * Opens the web route with a title and a URL, stored under the navigationBarTitle and url keys
 * that WebPageActivity reads.
 */
package com.pelnevel.android.report.mobile_campus.module.app.util;

import android.os.Bundle;

import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;

/**
 * 打开网页页面
 */
public class WebPageUtils {

    public static void openWebPage(BaseActivity activity, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("navigationBarTitle", title);
        bundle.putString("url", url);
        activity.navigateTo(activity, RouteKeys.routerWeb, bundle);
    }
}
