/*
 * Shows a consent dialog that the user cannot close without a button. The body text comes from the
 * caller and has two tappable ranges, and each range opens a bundled HTML page through the web
 * route. onCreate inflates the layout, adds the spans through setupPolicyText and wires the two
 * buttons. The confirm button only reports to the listener set with setListener, while the cancel
 * button records the preference and closes the dialog itself. The context given to the constructor
 * is also the navigation host, so it has to be a BaseActivity.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.userprefs.PrivacyPrefs;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.listener.SingleClickListener;
import com.pelnevel.android.report.mobile_campus.R;

public class PrivacyDialog extends Dialog {

    private TextView  tvTip, btnCancel, btnOk, tvTitle;

    /**
     * Used for inflating, colour lookups and as the host for navigateTo. The span click handlers
     * cast it to BaseActivity, so any other Context type throws ClassCastException on tap.
     */
    private Context context;

    private PrivacyDialogListener listener;

    private String content;

    public PrivacyDialog(@NonNull Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context,R.layout.mobile_campus_privacy_dialog,null);
        tvTip = contentView.findViewById(R.id.tv_tip);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnOk = contentView.findViewById(R.id.btn_ok);
        tvTitle = contentView.findViewById(R.id.tv_title);
        setContentView(contentView);

        // With both of these off, the back key and taps outside leave the dialog open, and only
        // the two buttons end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setupPolicyText();

        // Confirm does not dismiss the dialog. The listener decides what happens, and with no
        // listener set the tap does nothing.
        btnOk.setOnClickListener(new SingleClickListener() {

            @Override
            protected void onSingleClick(View v) {
                if(listener != null) {
                    listener.onConfirm(true);
                }
            }

        });

        btnCancel.setOnClickListener(new SingleClickListener() {

            @Override
            protected void onSingleClick(View v) {
                // Cancel also writes false to the show flag before closing, so both buttons leave
                // the same preference behind.
                PrivacyPrefs.setShowPrivacyDialog(false);
                dismiss();
            }
        });
    }

    private class DisclaimerSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Only the colour is set. Because super is not called, the default ClickableSpan
            // underline is not applied.
            textPaint.setColor(context.getResources().getColor(R.color.mobile_campus_primary_color));
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("navigationBarTitle","服务协议");
            // Opens the bundled asset through the web route with a fixed title; PrivacyPolicySpan
            // does the same for its own page.
            bundle.putString("url","file:///android_asset/disclaimer.html");
            ((BaseActivity)context).navigateTo(context, RouteKeys.routerWeb,bundle);
        }
    }

    private class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(context.getResources().getColor(R.color.mobile_campus_primary_color));
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("navigationBarTitle","隐私政策");
            bundle.putString("url","file:///android_asset/privacy.html");
            ((BaseActivity)context).navigateTo(context, RouteKeys.routerWeb,bundle);
        }
    }

    private void setupPolicyText() {
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(content);
        DisclaimerSpan disclaimerSpan = new DisclaimerSpan();
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan();
        // The spans use fixed character offsets into content, with the end exclusive: characters
        // 46 to 51 and 53 to 58 become the two links. These offsets must line up with the link
        // words in the string resource, and content shorter than 59 characters makes setSpan throw
        // IndexOutOfBoundsException.
        spannableStr.setSpan(disclaimerSpan, 46, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(privacyPolicySpan, 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spannableStr);
        // Without LinkMovementMethod the TextView would draw the coloured spans but would not pass
        // taps to their onClick.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This may be called after show(), because the listener is read only when confirm is tapped.
     */
    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    public interface PrivacyDialogListener {
        void onConfirm(boolean isConfirm);
    }
}
