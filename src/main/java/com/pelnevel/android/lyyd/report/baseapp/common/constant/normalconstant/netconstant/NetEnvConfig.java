/*
 * Gives the base URL of the current school's server, or else of the saved default school, with
 * trailing slashes removed.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant;

import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs.SchoolInfoPrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.SchoolEntity;

/**
 * 服务器地址：当前学校的服务器地址，没有学校时用导航页保存的默认地址
 */
public class NetEnvConfig {

    public static String getBaseUrl() {
        String url = SchoolEntityCache.get().getServerUrl();
        if (TextUtils.isEmpty(url)) {
            url = getDefaultUrl();
        }
        // Strips every trailing slash, so "B//" becomes "B" and the '/' that buildUrl adds never
        // doubles; an empty URL stays "".
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** 导航页保存的默认学校地址 */
    public static String getDefaultUrl() {
        SchoolEntity entity = SchoolInfoPrefs.getSchoolEntity();
        // A missing saved entity or URL gives "", so getBaseUrl never works on null.
        return entity == null || entity.getSchoolUrl() == null ? "" : entity.getSchoolUrl();
    }
}
