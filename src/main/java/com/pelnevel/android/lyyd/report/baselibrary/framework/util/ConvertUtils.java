/*
 * Parses trimmed decimal text into an Integer and never throws on bad input: " 42 " gives 42,
 * while null, "4.2" or the out-of-range "2147483648" give null.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

/**
 * 类型转换
 */
public class ConvertUtils {

    /** 整数文字转成Integer，不是整数时为null */
    public static Integer toInteger(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
