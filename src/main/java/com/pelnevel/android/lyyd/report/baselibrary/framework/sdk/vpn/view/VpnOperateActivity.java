/*
 * Runs a VPN login or logout behind a loading dialog, with an empty layout. A controller opens it
 * with a tag, and onPrepare acts on that tag through the VpnManager controller. The page ends by
 * finishing itself at once, or when the controller broadcasts the end of its flow, which
 * FinishReceiver turns into a fading close. onDestroy clears the controller's dialog flag,
 * unregisters the receiver and dismisses the loading dialog.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baselibrary.R;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;

/**
 * vpn 相关加载页面
 *
 */
public class VpnOperateActivity extends BaseActivity {

    /**
     * Opens the page only from a BaseActivity that is not finishing and returns whether it did; any
     * other context is ignored. Tag 1 means login and tag 2 means logout. SINGLE_TOP with CLEAR_TOP
     * reuses an existing instance instead of stacking a new one.
     */
    @SuppressWarnings(value = {"all"})
    public static boolean launchLogin(Context context) {
        if (context == null)
            return false;

        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isFinishing())
                return false;
            final Intent intent = new Intent(context, VpnOperateActivity.class);
            intent.putExtra("vpnOperateTag", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Same checks and flags as launchLogin, but with tag 2.
     */
    public static boolean launchLogout(Context context) {
        if (context == null)
            return false;

        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isFinishing())
                return false;

            final Intent intent = new Intent(context, VpnOperateActivity.class);
            intent.putExtra("vpnOperateTag", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    private int operateTag;

    @Override
    protected int getLayoutId() {
        return R.layout.vpn_empty;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the action that broadcastFinish sends, so finishing or failing the
        // controller's listeners closes this page. onDestroy unregisters it.
        receiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.vpn.operate.activity.finish");
        registerReceiver(receiver, filter);
    }

    @Override
    public boolean parseIntent(Intent intent) {
        // A missing tag defaults to 1, which means login.
        this.operateTag = intent.getIntExtra("vpnOperateTag", 1);
        return true;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onPrepare() {
        // The dialog stays up until onDestroy dismisses it.
        LoadingDialogUtils.show(context, true);

        // A login while already connected has nothing left to do: the flow ends as a success and
        // the page closes. A logout goes on to disconnect.
        if (operateTag == 1 && VpnManager.isConnected()) {
            //vpn已有成功的连接
            VpnManager.getInstance().finishAllListeners();
            this.finish();
            return;
        }

        if (operateTag == 1) {
            // TextUtils.isEmpty also treats null as empty, so a credential that failed to load
            // counts as missing. If the controller needs credentials and either one is missing,
            // the flow fails and the page closes without trying.
            if (VpnManager.getInstance().isLoginRequired()
                    && (TextUtils.isEmpty(VpnManager.getInstance().getSavedAccount())
                    ||
                    TextUtils.isEmpty(VpnManager.getInstance().getSavedPassword()))
                    ) {
                AppLogger.log(VpnOperateActivity.class, "未登录却想登陆vpn");
                VpnManager.getInstance().failAllListeners();
                this.finish();
                return;
            }

            // This branch and the logout branch leave the page open. It closes when the controller
            // finishes or fails its listeners and FinishReceiver receives the broadcast.
            VpnManager.getInstance().autoLogin();
        } else if (operateTag == 2) {
            VpnManager.getInstance().cancel();
        } else {
            // Any tag other than 1 or 2 ends the flow as a failure.
            VpnManager.getInstance().failAllListeners();
            this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VpnManager.getInstance().onVpnResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag even when no listener has run onFinished, so a destroyed page never
        // blocks later prompts.
        VpnManager.getInstance().setDialogShowing(false);
        unregisterReceiver(receiver);
        LoadingDialogUtils.dismiss();
    }

    /**
     * 退出页面，并伴有动画
     */
    private void closeWithAnimation() {
        VpnOperateActivity.this.finish();
        // Called right after finish so that the fade animations replace the default transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }


    /**
     * Created in onCreate and unregistered in onDestroy.
     */
    private FinishReceiver receiver;

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VpnOperateActivity.this.closeWithAnimation();
        }
    }
}
