/*
 * Stores the font grade in the font_setting preferences and maps grades to scale factors.
 */
package com.pelnevel.android.lyyd.base.util;

import android.content.Context;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

/**
 * 描 述：字体等级（1到5，默认2为标准大小）与缩放比例
 */
public class FontUtils {

    private static final String FILE = "font_setting";
    private static final String KEY = "font_grade";
    /**
     * Indexed by grade minus one, in steps of 0.125: grade 1 gives 0.875, grade 2 gives 1.0 and
     * grade 5 gives 1.375.
     */
    private static final float[] SCALES = {0.875f, 1.0f, 1.125f, 1.25f, 1.375f};
    public static final int DEFAULT_GRADE = 2;

    public static int getFontGrade() {
        return BaselibarayApplication.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getInt(KEY, DEFAULT_GRADE);
    }

    public static void saveFontGrade(int grade) {
        // commit() writes before returning. Any int is stored, and an out-of-range grade such as 6
        // later scales to 1.0.
        BaselibarayApplication.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .edit().putInt(KEY, grade).commit();
    }

    /** 超出范围的等级按标准大小 */
    public static float getFontScale(int grade) {
        return grade >= 1 && grade <= SCALES.length ? SCALES[grade - 1] : 1.0f;
    }
}
