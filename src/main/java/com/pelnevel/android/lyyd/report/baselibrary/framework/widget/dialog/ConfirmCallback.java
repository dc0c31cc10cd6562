/*
 * Single callback invoked when a dialog's confirm action is chosen.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog;

/**
 * 对话框确定按钮的回调
 */
public interface ConfirmCallback {
    void onConfirm();
}
