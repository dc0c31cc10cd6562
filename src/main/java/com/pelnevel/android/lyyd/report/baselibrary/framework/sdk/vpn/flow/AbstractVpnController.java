/*
 * Base class for VPN implementations. Subclasses supply the VpnController and VpnFlow operations,
 * and this class adds prompting and listener handling. promptConnect and promptDisconnect check
 * the VPN state and throttle repeated calls. They then post a task through ThreadUtils.execute
 * that sets dialogShowing, pushes a listener that clears it, and opens VpnOperateActivity.
 * Listeners wait on a stack until finishAllListeners or failAllListeners drains it, and the
 * broadcast sent afterwards closes that page. autoLogin takes its credentials from
 * VpnAccountStore.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.flow;

import android.content.Intent;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnController;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnFlow;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnListenerAdapter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.account.VpnAccountStore;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.view.VpnOperateActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ThreadUtils;

import java.util.Stack;

/**
 * vpn 具体实现的基类
 *
 */
@SuppressWarnings(value = {"rawtypes"})
public abstract class AbstractVpnController implements VpnController, VpnFlow {


    // Drained last-in first-out: the listener pushed most recently is notified first.
    private Stack<VpnListener> listeners = new Stack<>();

    /**
     * vpn操作页面是否正在显示
     */
    private volatile boolean dialogShowing;

    // Throttles the prompts. Prompts made within 3 s of construction are ignored. Each accepted
    // prompt moves this 1 s ahead, and launching the page moves it 3 s ahead.
    private long nextCheckTime = System.currentTimeMillis() + 3000;


    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    /**
     * 提示连接vpn，打开vpn登录页面
     */
    @Override
    public void promptConnect() {
        // The checks are made here on the caller's thread and made again inside the task, because
        // the state may change before the task runs.
        if (isVpnActive() || isVpnRunning()) {
            return;
        }
        if (dialogShowing) {
            return;
        }
        if (System.currentTimeMillis() < nextCheckTime) {
            return;
        }
        // Example: a prompt accepted at time t sets this to t+1000, so a second prompt at t+500
        // returns at once.
        nextCheckTime = System.currentTimeMillis() + 1000;

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (isVpnActive() || isVpnRunning()) {
                    return;
                }
                if (dialogShowing) {
                    return;
                }

                // The flag is set before the page opens, and the listener clears it when the flow
                // ends. VpnOperateActivity.onDestroy also clears it. A page that cannot open ends the
                // flow as a failure.
                dialogShowing = true;
                addListener(new VpnListenerAdapter() {
                    @Override
                    public void onFinished() {
                        dialogShowing = false;
                    }
                });

                nextCheckTime = System.currentTimeMillis() + 3000;
                // launchLogin returns false when the top activity is not a BaseActivity or is
                // finishing. Failing all listeners then also runs the one just pushed, which
                // resets dialogShowing.
                if (!VpnOperateActivity.launchLogin(BaselibarayApplication.getApplication().getTopActivity())) {
                    failAllListeners();
                }
            }
        });
    }

    /**
     * 获取储存的vpn账号
     *
     * @return 返回储存的vpn账号
     */
    public String getSavedAccount() {
        return VpnAccountStore.loadAccount();
    }

    /**
     * 获取储存的vpn密码
     *
     * @return 储存的vpn密码
     */
    public String getSavedPassword() {
        return VpnAccountStore.loadPassword();
    }

    /**
     * 使用储存的账号密码自动登录vpn
     */
    public void autoLogin() {
        // Either value may be "" when nothing is stored, or null when reading or decoding threw.
        login(getSavedAccount(), getSavedPassword());
    }

    /**
     * 提示断开vpn，打开vpn注销页面
     */
    @SuppressWarnings(value = {"all"})
    @Override
    public void promptDisconnect() {
        // The mirror of promptConnect: with nothing connected or running there is nothing to
        // disconnect.
        if (!isVpnActive() && !isVpnRunning()) {
            // Returns only when the VPN is neither connected nor running.
            return;
        }
        if (dialogShowing) {
            return;
        }
        if (System.currentTimeMillis() < nextCheckTime) {
            return;
        }
        nextCheckTime = System.currentTimeMillis() + 1000;

        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                if (!isVpnActive() && !isVpnRunning()) {
                    return;
                }
                if (dialogShowing) {
                    return;
                }
                dialogShowing = true;
                addListener(new VpnListenerAdapter() {
                    @Override
                    public void onFinished() {
                        dialogShowing = false;
                    }
                });

                nextCheckTime = System.currentTimeMillis() + 3000;
                // On a failed launch, handled as in promptConnect: the new listener also resets
                // dialogShowing.
                if (!VpnOperateActivity.launchLogout(BaselibarayApplication.getApplication().getTopActivity())) {
                    failAllListeners();
                }
            }
        });
    }

    // Goes through the VpnManager singleton, so it also depends on the flag set by setVpnActive.
    private boolean isVpnActive() {
        return VpnManager.isConnected();
    }

    // A null listener is ignored. Returns this so calls can be chained.
    public VpnController addListener(VpnListener listener) {
        if (listener != null) {
            listeners.push(listener);
        }
        return this;
    }


    // Each listener gets onSuccess and then onFinished, newest first. The broadcast that follows
    // closes VpnOperateActivity.
    public void finishAllListeners() {
        ThreadUtils.execute(new Runnable() {
            @SuppressWarnings(value = {"all"})
            @Override
            public void run() {
                while (!listeners.empty()) {
                    VpnListener listener = listeners.pop();
                    listener.onSuccess();
                    listener.onFinished();
                }
                broadcastFinish();
            }
        });
    }

    // Same as finishAllListeners, except each listener gets onFailure instead of onSuccess.
    public void failAllListeners() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                while (!listeners.empty()) {
                    VpnListener listener = listeners.pop();
                    listener.onFailure();
                    listener.onFinished();
                }
                broadcastFinish();
            }
        });
    }

    // VpnOperateActivity's FinishReceiver listens for this action. The clear runs after the
    // broadcast, so a listener pushed once the loop has emptied the stack is dropped without a
    // callback.
    private void broadcastFinish() {
        Intent intent = new Intent();
        intent.setAction("android.vpn.operate.activity.finish");
        BaselibarayApplication.getApplication().sendBroadcast(intent);
        this.listeners.clear();
    }
}
