/*
 * Remembers the last logged-in user id separately for each school. Both methods build the key by
 * appending the code from SchoolEntityCache.get().getSchoolCode() to lastLoginUserId in the
 * global_sp_name preferences, so the value read or written follows whichever school the cache
 * holds at the time of the call.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.BasePrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

/**
 * 按学校代码记住上一次登录的用户Id
 * <p>
 */
public class LastLoginPrefs extends BasePrefs {

    // ////////////////////////////////////////上一次登录的用户Id///////////////////////////////////////////////////////////////////

    /**
     * 获得上一次登录的用户Id
     */
    public static String getLastLoginUserId() {
        // Returns an empty string when no id was saved under the current school code.
        return getPrefs("global_sp_name").getString("lastLoginUserId" + SchoolEntityCache.get().getSchoolCode(), "");
    }

    /**
     * 更新上一次登录的用户Id
     */
    public static void saveLastLoginUserId(String lastLoginUserId) {
        // A null id is logged and ignored, so it never erases the id stored for this school.
        if (lastLoginUserId == null) {
            AppLogger.d(LastLoginPrefs.class, "method updateLastLoginUserId()：lastLoginUserId = null.");
            return;
        }
        getEditor("global_sp_name").putString("lastLoginUserId" + SchoolEntityCache.get().getSchoolCode(), lastLoginUserId).commit();
    }


}
