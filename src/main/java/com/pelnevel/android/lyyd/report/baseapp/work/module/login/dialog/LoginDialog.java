package com.pelnevel.android.lyyd.report.baseapp.work.module.login.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.DialogCallback;

/**
 * 登录出错提示框：显示信息，确认后回调
 */
public class LoginDialog extends AlertDialog {

    public LoginDialog(Context context, String message, final DialogCallback callback) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }
}
