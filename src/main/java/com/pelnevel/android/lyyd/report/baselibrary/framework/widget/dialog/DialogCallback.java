/*
 * Single-method callback for a dialog's confirm action.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog;

/**
 * 对话框确认回调
 */
public interface DialogCallback {
    void onConfirm();
}
