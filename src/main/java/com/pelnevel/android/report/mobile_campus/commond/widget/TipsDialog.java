/*
 * Message dialog whose text is set through setContent. The confirm button calls onConfirm, which
 * only dismisses unless a subclass overrides it.
 */
package com.pelnevel.android.report.mobile_campus.commond.widget;

import android.content.Context;

import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.MessageDialog;

/**
 * 提示对话框：内容、取消和确定，确定时调用onConfirm
 */
public class TipsDialog extends MessageDialog {

    public TipsDialog(Context context) {
        // Passes null for both constructor arguments, and the content is set later with
        // setContent.
        super(context, null, null);
    }

    public void setContent(String content) {
        messageView.setText(content);
    }

    @Override
    protected void confirm() {
        onConfirm();
    }

    public void onConfirm() {
        dismiss();
    }
}
