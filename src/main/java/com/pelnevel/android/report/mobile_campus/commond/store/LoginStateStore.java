/*
 * Records in the login_state preferences whether this device has been verified.
 */
package com.pelnevel.android.report.mobile_campus.commond.store;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.BasePrefs;

/**
 * 登录状态：当前设备是否已通过验证
 */
public class LoginStateStore extends BasePrefs {

    public static void setVerified(boolean verified) {
        // commit writes synchronously, so the flag is stored by the time the method returns.
        getEditor("login_state").putBoolean("deviceVerified", verified).commit();
    }
}
