/*
 * Holds one JSON string for the viewed class timetable in the "timetable_cache" preferences file.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.storage.cache.local;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.BasePrefs;

/**
 * 查看的班级课表的缓存（BJCache 的 JSON），存在 SharedPreferences 里
 */
public class CacheStorage extends BasePrefs {

    private static final String FILE = "timetable_cache";
    private static final String KEY_BJ_CACHE = "bj_cache";

    public static String readCache() {
        // Null when nothing has been saved yet.
        return getPrefs(FILE).getString(KEY_BJ_CACHE, null);
    }

    public static void saveCache(String json) {
        // apply updates the in-memory values at once and writes to disk in the background.
        getEditor(FILE).putString(KEY_BJ_CACHE, json).apply();
    }
}
