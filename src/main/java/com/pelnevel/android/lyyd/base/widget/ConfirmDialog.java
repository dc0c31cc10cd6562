/*
 * MessageDialog subclass built with a null second argument and a ConfirmCallback. Its setters
 * write text into the title, message and confirm views that the parent holds.
 */
package com.pelnevel.android.lyyd.base.widget;

import android.content.Context;
import android.view.View;

import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.ConfirmCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.MessageDialog;

/**
 * 描 述：确认对话框，可设置标题、消息和确定按钮文字
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context, ConfirmCallback callback) {
        super(context, null, callback);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Setting a title also shows its view, and no setter here hides it again.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }
}
