package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog;

/**
 * 确认对话框的确定回调
 */
public interface DialogListener extends OnConfirmListener {
}
