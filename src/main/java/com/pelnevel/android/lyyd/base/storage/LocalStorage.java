/*
 * Static string get and put on the private local_storage SharedPreferences file, fetched from the
 * application on each call.
 */
package com.pelnevel.android.lyyd.base.storage;

import android.content.Context;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

/**
 * 描 述：本地键值存储，没有保存过的键读出""
 */
public class LocalStorage {

    private static final String FILE = "local_storage";

    public static String getString(String key) {
        return BaselibarayApplication.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk later, so a following getString
        // already sees the value.
        BaselibarayApplication.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
