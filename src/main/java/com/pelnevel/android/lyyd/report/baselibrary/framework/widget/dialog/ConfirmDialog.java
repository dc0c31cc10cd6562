/*
 * Wraps an AlertDialog that shows a message with fixed 确定 and 取消 buttons and sends their clicks to
 * optional confirm and cancel listeners.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 确认对话框：提示文字和确定、取消两个按钮
 */
public class ConfirmDialog {

    private final AlertDialog dialog;

    public ConfirmDialog(Context context, String message, OnConfirmListener confirmListener) {
        this(context, message, confirmListener, null);
    }

    public ConfirmDialog(Context context, String message, final OnConfirmListener confirmListener,
                         final OnCancelListener cancelListener) {
        // AlertDialog buttons dismiss the dialog themselves after the click, so the listeners do
        // not need to close it.
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With a null listener, the button just closes the dialog.
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only the cancel button reaches cancelListener; closing the dialog with
                        // back or an outside tap does not call it.
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
