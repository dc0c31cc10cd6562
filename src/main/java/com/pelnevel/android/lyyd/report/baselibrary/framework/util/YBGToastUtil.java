/*
 * Shows toasts through the application context. showToast, showSuccess and showError all give the
 * same short toast with the plain message, while show takes Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：普通、成功、错误
 */
public class YBGToastUtil {

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showError(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }
}
