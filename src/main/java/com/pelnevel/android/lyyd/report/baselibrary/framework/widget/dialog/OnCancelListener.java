/*
 * Callback invoked when a confirm dialog's cancel button is pressed.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog;

/**
 * 确认对话框点了取消
 */
public interface OnCancelListener {
    void onCancel();
}
