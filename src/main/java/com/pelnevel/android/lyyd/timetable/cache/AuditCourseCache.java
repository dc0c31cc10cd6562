/*
 * Keeps two values in the audit_course preferences file: the course settings as JSON under params,
 * and the search hint as a plain string under search_hint.
 */
package com.pelnevel.android.lyyd.timetable.cache;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.BasePrefs;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.timetable.entity.AuditCourseParams;

/**
 * 旁听课程的设置和搜索提示，存在 SharedPreferences 里
 */
public class AuditCourseCache extends BasePrefs {

    private static final String FILE = "audit_course";

    public static void saveParams(AuditCourseParams params) {
        // apply writes to disk in the background, while the in-memory preferences update at once.
        getEditor(FILE).putString("params", JsonUtil.toJson(params)).apply();
    }

    /** 没有存过时为null */
    public static AuditCourseParams getParams() {
        String json = getPrefs(FILE).getString("params", null);
        return json == null ? null : JsonUtil.fromJson(json, AuditCourseParams.class);
    }

    public static String getSearchHint() {
        // Returns null until a hint has been saved.
        return getPrefs(FILE).getString("search_hint", null);
    }

    public static void saveSearchHint(String hint) {
        getEditor(FILE).putString("search_hint", hint).apply();
    }
}
