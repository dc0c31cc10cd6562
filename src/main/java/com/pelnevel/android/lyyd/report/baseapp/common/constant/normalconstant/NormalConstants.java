package com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant;

import android.os.Environment;

/**
 * 通用常量
 */
public class NormalConstants {
    /** 应用内广播动作的前缀 */
    public static final String ACTION_PREFIX = "com.pelnevel.android.lyyd.report.action.";

    /** 文件管理扫描的目录 */
    public static String[] fileSearchPaths = {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
    };
}
