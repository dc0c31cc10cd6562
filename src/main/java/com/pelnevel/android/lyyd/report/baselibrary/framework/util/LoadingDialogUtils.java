/*
 * Keeps one app-wide progress dialog in static fields, together with the Context that opened it. A
 * page can show the dialog, ask whether it is up, and close it only if that page owns it. Like any
 * Dialog, it must be shown and dismissed on the main thread.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

/**
 * 加载中对话框，同一时间只显示一个
 */
public class LoadingDialogUtils {

    private static Dialog dialog;
    /** 打开对话框的页面（Dialog.getContext()是包装过的Context，不能用来比较） */
    private static Context owner;

    public static void show(Context context) {
        show(context, true);
    }

    public static void show(Context context, boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A second show from the same page while the dialog is up is ignored; a show from another
        // page replaces the old dialog.
        if (dialog != null && dialog.isShowing() && owner == context) {
            return;
        }
        dismiss();
        dialog = new Dialog(context);
        owner = context;
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // 页面已销毁
            }
            // Both fields are cleared even if dismiss threw, so the next show starts fresh.
            dialog = null;
            owner = null;
        }
    }

    /** 只关闭该页面打开的对话框 */
    public static void dismiss(Context context) {
        // Owners are compared by identity, so a call from a different page leaves the dialog open.
        if (dialog != null && owner == context) {
            dismiss();
        }
    }

    public static void hide(Context context) {
        dismiss(context);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
