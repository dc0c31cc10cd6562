/*
 * Reuses the verification tip dialog for login errors, adapting the caller's DialogCallback to the
 * parent's callback type.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.module.login.dialog;

import android.content.Context;

import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.DialogCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget.VerifyTipDialog;

/**
 * 登录出错提示框：显示信息，确认后回调（与设备验证提示框相同）
 */
public class LoginDialog extends VerifyTipDialog {

    public LoginDialog(Context context, String message, final DialogCallback callback) {
        // A null callback is passed on as null; otherwise confirm is forwarded to the captured
        // DialogCallback.
        super(context, message, callback == null ? null : new Callback() {
            @Override
            public void onConfirm() {
                callback.onConfirm();
            }
        });
    }
}
