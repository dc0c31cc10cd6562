/*
 * Reads this app's versionName and versionCode from PackageManager, using the application Context
 * for the name and the caller's Context for the code.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

/**
 * 应用的版本名和版本号
 */
public class VersionUtils {

    public static String getVersionName() {
        PackageInfo info = packageInfo(BaselibarayApplication.getApplication());
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * A NameNotFoundException becomes null, which the getters turn into an empty name or a code of
     * 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
