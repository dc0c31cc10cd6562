/*
 * Persists one SchoolEntity as Gson JSON under a single key of the school_info preferences and
 * reads it back. Each save replaces the earlier value. A load returns null when nothing was stored
 * or the stored text cannot be parsed, so callers of loadSchoolInfo must handle null.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.BasePrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs.LastLoginPrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

/**
 * 当前学校信息的存储
 * <p>
 */
public class SchoolInfoStore extends BasePrefs {
    /**
     * 保存学校资源信息
     *
     * @param schoolEntity
     * @return void
     * @see #loadSchoolInfo()
     */
    public static void saveSchoolInfo(SchoolEntity schoolEntity) {
        // A null entity is only logged, so the previously stored JSON stays in place.
        if (schoolEntity == null) {
            AppLogger.d(LastLoginPrefs.class, "更新的学校资源数据为空！");
            return;
        }

        getEditor("school_info").putString("school_info_school_entity", new Gson().toJson(schoolEntity)).commit();

    }

    public static SchoolEntity loadSchoolInfo() {
        try {
            String json = getPrefs("school_info").getString("school_info_school_entity", "");

            if (TextUtils.isEmpty(json)) {
                return null;
            }

            return new Gson().fromJson(json, SchoolEntity.class);
        } catch (Exception ex) {
            // Any read or parse failure is reported as null, the same result as no stored school.
            return null;
        }
    }

}
