/*
 * Stores two per-school flags in the cur_user_info preferences: whether the privacy policy was
 * agreed to and whether the privacy dialog should be shown. Each key ends with the code from
 * SchoolEntityCache.get().getSchoolCode(), so a choice made under one school does not carry over
 * to another.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.userprefs;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.BasePrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;

/**
 * 存储隐私协议内相关信息
 * <p>
 */
public class PrivacyPrefs extends BasePrefs {

    //----------------------------------获取隐私协议是否同意----------------------------------------------

    /**
     * 是否同意隐私协议
     * @return
     */
    public static boolean isPrivacyAgreed() {
        // Defaults to false, so a school never seen before counts as not agreed.
        return getPrefs("cur_user_info").getBoolean("isAgreePrivacyPolicy_" + SchoolEntityCache.get().getSchoolCode(), false);
    }

    /**
     * 更新用户是否同意隐私协议的选择
     * @param isAgreed
     */
    public static void setPrivacyAgreed(boolean isAgreed) {
        getEditor("cur_user_info").putBoolean("isAgreePrivacyPolicy_" + SchoolEntityCache.get().getSchoolCode(), isAgreed).commit();
    }

    /*是否显示隐私弹窗*/

    public static boolean shouldShowPrivacyDialog() {
        // Defaults to true, so the dialog is shown until setShowPrivacyDialog(false) is stored for
        // this school.
        return getPrefs("cur_user_info").getBoolean("isShowPrivacyDialog_" + SchoolEntityCache.get().getSchoolCode(), true);
    }

    //对隐私弹窗进行设置
    public static void setShowPrivacyDialog(boolean isShowPrivacyDialog) {
        getEditor("cur_user_info").putBoolean("isShowPrivacyDialog_" + SchoolEntityCache.get().getSchoolCode(), isShowPrivacyDialog).commit();
    }

}
