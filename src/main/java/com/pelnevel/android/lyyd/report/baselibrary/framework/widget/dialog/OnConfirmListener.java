/*
 * Confirm-button callback; two other listener interfaces extend it.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog;

/**
 * 确认对话框点了确定
 */
public interface OnConfirmListener {
    void onConfirm();
}
