/*
 * Hands subclasses SharedPreferences files by name, always opened from the application context in
 * private mode.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

/**
 * SharedPreferences的读写入口
 */
public class BasePrefs {

    protected static SharedPreferences getPrefs(String fileName) {
        return BaselibarayApplication.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so writes must be committed or applied on that same editor.
     */
    protected static SharedPreferences.Editor getEditor(String fileName) {
        return getPrefs(fileName).edit();
    }
}
