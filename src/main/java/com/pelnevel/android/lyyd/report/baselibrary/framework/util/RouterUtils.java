/*
 * Opens an ARouter path with extras and waits for a result.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由跳转工具
 */
public class RouterUtils {

    /** 通过路由打开页面并等待结果 */
    public static void startForResult(Activity activity, String path, Bundle bundle, int requestCode) {
        // greenChannel skips ARouter interceptors, and the result comes back to the activity's
        // onActivityResult under requestCode.
        ARouter.getInstance().build(path).with(bundle).greenChannel().navigation(activity, requestCode);
    }
}
