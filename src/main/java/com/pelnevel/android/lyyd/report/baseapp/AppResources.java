/*
 * Collects the resource ids used for the default school as int constants, in nested holder classes
 * for colors, drawables and strings. Each field copies the matching R field when its holder class
 * initializes, so code can refer to these ids through AppResources. Nothing here loads or reads
 * the resources themselves.
 */
package com.pelnevel.android.lyyd.report.baseapp;

import com.pelnevel.android.lyyd.report.R;

/**
 * 默认学校用到的资源id
 */
public class AppResources {

    public static class ColorRes {
        public static final int mobile_campus_primary_color = R.color.mobile_campus_primary_color;
        public static final int mobile_campus_normal_color = R.color.mobile_campus_normal_color;
    }

    public static class DrawableRes {
        public static final int icon = R.drawable.icon;
        public static final int mobile_campus_launch = R.drawable.mobile_campus_launch;
        public static final int mobile_campus_login_bg = R.drawable.mobile_campus_login_bg;
        public static final int mobile_campus_login_icon = R.drawable.mobile_campus_login_icon;
        public static final int mobile_campus_logined_launch = R.drawable.mobile_campus_logined_launch;
        public static final int mobile_campus_main_head_logo = R.drawable.mobile_campus_main_head_logo;
    }

    public static class StringRes {
        public static final int app_name = R.string.app_name;
    }
}
