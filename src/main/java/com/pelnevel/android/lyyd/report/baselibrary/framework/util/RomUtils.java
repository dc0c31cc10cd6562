/*
 * Detects the phone maker by matching Build.MANUFACTURER or Build.BRAND, ignoring case, against
 * known maker names.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.os.Build;

/**
 * 手机厂商
 */
public class RomUtils {

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    /**
     * equalsIgnoreCase is called on the constant, so a null Build field does not throw and simply
     * fails to match.
     */
    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
