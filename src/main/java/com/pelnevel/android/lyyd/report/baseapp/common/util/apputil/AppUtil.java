/*
 * Sends a broadcast with the given action only to this app's own package.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.apputil;

import android.content.Intent;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

/**
 * 应用内通知
 */
public class AppUtil {

    /** 在应用内广播一个变化 */
    public static void notifyChange(String action) {
        BaselibarayApplication app = BaselibarayApplication.getApplication();
        // No broadcast is sent while no application instance is available.
        if (app != null) {
            app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        }
    }
}
