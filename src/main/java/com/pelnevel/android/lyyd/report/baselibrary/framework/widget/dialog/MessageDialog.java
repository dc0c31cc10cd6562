/*
 * Dialog built from the dialog_message layout that shows a message with cancel and confirm
 * buttons; cancel only closes it, while confirm runs the callback and then closes it.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baselibrary.R;

/**
 * 消息对话框：标题（可选）、消息、取消和确定；确定时回调并关闭
 */
public class MessageDialog extends Dialog {

    /**
     * The title and confirm views are exposed so subclasses can fill in the title or relabel
     * confirm; this class never sets the title.
     */
    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView confirmView;
    private final ConfirmCallback callback;

    public MessageDialog(Context context, String message, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        setContentView(R.layout.dialog_message);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        confirmView = (TextView) findViewById(R.id.tv_dialog_confirm);
        messageView.setText(message);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /** 确定按钮 */
    protected void confirm() {
        // A subclass that overrides confirm takes over both the callback and the dismiss; the
        // callback runs before the dialog closes.
        if (callback != null) {
            callback.onConfirm();
        }
        dismiss();
    }
}
