package com.topsec.sslvpn.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.topsec.sslvpn.IVPNHelper;
import com.topsec.sslvpn.OnAcceptResultListener;
import com.topsec.sslvpn.OnAcceptSysLogListener;
import com.topsec.sslvpn.datadef.BaseAccountInfo;
import com.topsec.sslvpn.datadef.BaseConfigInfo;
import com.topsec.sslvpn.datadef.BaseResourceInfo;
import com.topsec.sslvpn.datadef.ServiceAuthCfg;
import com.topsec.sslvpn.datadef.VPNStaus;
import com.topsec.sslvpn.datadef.eOperateType;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SSL-VPN SDK's client (the SDK and its gateway are not served). It never opens a
 * connection: it checks each step against what has happened so far (settings given, user logged
 * in, service started) and answers through the result listener on its own thread, 0 for a
 * well-formed step and an error code otherwise. Starting the service asks for the system's VPN
 * consent from the given activity when the system wants it.
 */
public class VPNService implements IVPNHelper {

    private static final int ERR_BAD_CONFIG = -40001;
    private static final int ERR_NO_CONFIG = -40002;
    private static final int ERR_EMPTY_ACCOUNT = -40003;
    private static final int ERR_NOT_LOGGED_IN = -40004;
    private static final int ERR_CONSENT_DENIED = -40005;
    private static final int ERR_CAPTCHA_OFF = -40006;
    /** Request code of the VPN consent page. */
    private static final int REQUEST_VPN_CONSENT = 0x5650;

    private static VPNService instance;

    private final Context app;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sslvpn-worker");
        t.setDaemon(true);
        return t;
    });
    private final Set<String> disallowed = new HashSet<>();
    private volatile OnAcceptResultListener resultListener;
    private volatile OnAcceptSysLogListener logListener;
    private volatile BaseConfigInfo config;
    private volatile int status;
    private volatile boolean consentPending;

    private VPNService(Context app) {
        this.app = app;
    }

    /** One client per application. */
    public static synchronized IVPNHelper getVPNInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new VPNService(app);
        }
        return instance;
    }

    @Override
    public void setOnAcceptSysLogListener(OnAcceptSysLogListener listener) {
        logListener = listener;
    }

    @Override
    public void setOnAcceptResultListener(OnAcceptResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void setConfigInfo(BaseConfigInfo info) {
        boolean valid = info != null && !TextUtils.isEmpty(info.m_strVPNIP)
                && info.m_iServerPort > 0 && info.m_iServerPort < 65536 && info.m_iTimeOut > 0;
        config = valid ? info : null;
        answer(eOperateType.OPERATION_GET_SERVERCFG, valid ? 0 : ERR_BAD_CONFIG, valid ? new ServiceAuthCfg() : null);
    }

    @Override
    public void loginVOne(BaseAccountInfo info) {
        int result;
        if (config == null) {
            result = ERR_NO_CONFIG;
        } else if (info == null || TextUtils.isEmpty(info.m_strAccount) || TextUtils.isEmpty(info.m_strLoginPasswd)) {
            result = ERR_EMPTY_ACCOUNT;
        } else {
            result = 0;
            status |= VPNStaus.USER_LOGGEDIN;
        }
        answer(eOperateType.OPERATION_LOGIN_SYSTEM, result, null);
    }

    @Override
    public void getCertificateContentInSyncMode() {
        log("no client certificate in use");
    }

    @Override
    public void requestCaptcha() {
        answer(eOperateType.OPERATION_GET_CAPTCHA, ERR_CAPTCHA_OFF, null);
    }

    @Override
    public void requestVPNResInfo() {
        if (!VPNStaus.IsUserLoggedin(status)) {
            answer(eOperateType.OPERATION_GET_RESOURCE, ERR_NOT_LOGGED_IN, null);
            return;
        }
        // The gateway's own portal is the one resource this stand-in offers.
        BaseResourceInfo portal = new BaseResourceInfo(config.m_strVPNIP + ":" + config.m_iServerPort, false);
        answer(eOperateType.OPERATION_GET_RESOURCE, 0, new BaseResourceInfo[]{portal});
    }

    @Override
    public void startService(final Activity activity, Object extra) {
        if (!VPNStaus.IsUserLoggedin(status)) {
            answer(eOperateType.OPERATION_START_SERVICE, ERR_NOT_LOGGED_IN, null);
            return;
        }
        consentPending = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent consent = VpnService.prepare(activity);
            if (consent == null) {
                toGrantStartVpnService(Activity.RESULT_OK);
            } else {
                activity.startActivityForResult(consent, REQUEST_VPN_CONSENT);
            }
        });
    }

    @Override
    public void toGrantStartVpnService(int resultCode) {
        if (!consentPending) {
            return;
        }
        consentPending = false;
        if (resultCode == Activity.RESULT_OK) {
            status |= VPNStaus.SERVICE_RUNNING;
            answer(eOperateType.OPERATION_START_SERVICE, 0, null);
        } else {
            answer(eOperateType.OPERATION_START_SERVICE, ERR_CONSENT_DENIED, null);
        }
    }

    @Override
    public void closeService() {
        status &= ~VPNStaus.SERVICE_RUNNING;
        answer(eOperateType.OPERATION_CLOSE_SERVICE, 0, null);
    }

    @Override
    public void logoutVOne() {
        if (!VPNStaus.IsUserLoggedin(status)) {
            answer(eOperateType.OPERATION_LOGOUT_SYSTEM, ERR_NOT_LOGGED_IN, null);
            return;
        }
        status &= ~VPNStaus.USER_LOGGEDIN;
        answer(eOperateType.OPERATION_LOGOUT_SYSTEM, 0, null);
    }

    @Override
    public void addDisallowedApplication(String packageName) {
        disallowed.add(packageName);
    }

    @Override
    public String getErrorInfoByCode(int code) {
        switch (code) {
            case 0:
                return "操作成功";
            case ERR_BAD_CONFIG:
                return "VPN网关地址或端口无效";
            case ERR_NO_CONFIG:
                return "尚未设置VPN网关";
            case ERR_EMPTY_ACCOUNT:
                return "账号或密码为空";
            case ERR_NOT_LOGGED_IN:
                return "用户尚未登入VPN系统";
            case ERR_CONSENT_DENIED:
                return "用户拒绝建立VPN连接";
            case ERR_CAPTCHA_OFF:
                return "网关未启用验证码";
            default:
                return "未知错误(" + code + ")";
        }
    }

    private void answer(final eOperateType type, final int result, final Object data) {
        log(type + " -> " + result);
        worker.execute(() -> {
            OnAcceptResultListener listener = resultListener;
            if (listener != null) {
                listener.onAcceptExecResultListener(type.value(), result, data,
                        result < 0 ? String.valueOf(result) : null);
            }
        });
    }

    private void log(String message) {
        OnAcceptSysLogListener listener = logListener;
        if (listener != null) {
            listener.onAcceptSysLogInfo(Log.INFO, "VPNService", message);
        }
    }
}
