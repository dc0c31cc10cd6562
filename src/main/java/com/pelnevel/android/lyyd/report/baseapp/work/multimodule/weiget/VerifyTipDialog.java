/*
 * An AlertDialog that shows the given message with a single button, labelled with the platform's
 * ok string, which calls the supplied callback when tapped.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 设备验证提示框：显示提示文字，确认后回调
 */
public class VerifyTipDialog extends AlertDialog {

    public interface Callback {
        void onConfirm();
    }

    public VerifyTipDialog(Context context, String message, final Callback callback) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null callback is allowed, in which case the button only closes the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }
}
