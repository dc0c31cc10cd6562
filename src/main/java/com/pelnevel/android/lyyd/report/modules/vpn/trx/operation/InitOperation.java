/*
 * Starts VPN setup for the INIT step. It first checks the foreground screen and the app login,
 * then asks for permissions. Only when they are granted does it create the SDK helper that every
 * other operation relies on. The granted path stores the helper in the shared static field, routes
 * SDK log lines to the app log, binds the shared result handler, and parses the gateway address
 * into a host and port for the SDK configuration. A denial or a failed precondition fails all
 * listeners of the VPN manager instead.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx.operation;

import android.app.Activity;
import android.widget.Toast;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ToastUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.permission.PermissionCallback;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.TrxVpnController;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;
import com.topsec.sslvpn.OnAcceptSysLogListener;
import com.topsec.sslvpn.datadef.BaseConfigInfo;
import com.topsec.sslvpn.lib.VPNService;

import java.util.List;

/**
 * 初始化
 */
public class InitOperation extends BaseOperation {

    @Override
    public Enum getState() {
        return getTrxState();
    }

    @Override
    public void execute(Object... args) {
        final Activity activity = BaseApplication.getApplication().getTopActivity();
        // The permission request needs a BaseActivity that is not finishing, and the VPN starts
        // only for a logged-in user. Anything else fails all listeners at once.
        if (activity instanceof BaseActivity
                && !activity.isFinishing()
                && LoginState.isLoggedIn()) {
            ((BaseActivity) activity).requestPermission(146, new PermissionCallback(){
                @Override
                public void onGranted(int requestCode, List<String> permissions) {
                    LogUtils.log(TrxVpnController.class, "realConfig");
                    // Each grant creates a new helper and stores it in the static field, which all
                    // later operations and the result handler read.
                    helper = VPNService.getVPNInstance(BaseApplication.getApplication());
                    helper.setOnAcceptSysLogListener(new OnAcceptSysLogListener() {
                        @Override
                        public void onAcceptSysLogInfo(int level, String tag, String message) {
                            LogUtils.log(TrxVpnController.class, "i:"+level+";"+tag+";"+message);
                        }
                    });
                    // Bound before connect, so the shared handler is already the result listener
                    // when setConfigInfo is called.
                    bindListener();
                    //连接
                    connect("https://vpn.example:9200");
                }
                @Override
                public void onDenied(int requestCode, List<String> permissions) {
                    // The toast is shown only while the activity is still alive, but the listeners
                    // are failed either way.
                    if(!activity.isFinishing()){
                        ToastUtils.show(activity, "vpn初始化失败，缺少关键访问权限");
                    }
                    VpnManager.getInstance().failAllListeners();
                }
            });
        }
        else{
            VpnManager.getInstance().failAllListeners();
        }
    }

    private void bindListener() {
        helper.setOnAcceptResultListener(handler);
    }

    /**
     * Validates and splits the gateway address. Each invalid form shows a toast and returns
     * without configuring the SDK, and nothing notifies the controller in that case.
     */
    private void connect(String vpnUrl) {
        if ("".equals(vpnUrl)) {
            Toast.makeText(BaseApplication.getApplication(), "VPN网关地址不能为空！", Toast.LENGTH_LONG).show();
            return;
        }
        // The plain-HTTP prefix is rejected wherever it occurs, not only at the start.
        if (-1 < vpnUrl.indexOf("http://")) {
            Toast.makeText(BaseApplication.getApplication(), "VPN网关地址不支持HTTP，请输入HTTPS协议地址！", Toast.LENGTH_LONG).show();
            return;
        }
        // Everything up to and including the HTTPS prefix is dropped, leaving host[:port].
        int nPos = vpnUrl.indexOf("https://");
        if (-1 < nPos) {
            nPos += 8;
            vpnUrl = vpnUrl.substring(nPos);
        }
        // Default port when none is given; for example "gw" keeps 443.
        int port = 443;
        // String.split drops trailing empty parts, so "gw:" gives one part and is kept whole as
        // the host with port 443. Three or more parts are not split either.
        String[] sp = vpnUrl.split(":");
        if (2 == sp.length) {
            // For example ":8443" gives an empty host and is rejected.
            if (1 > sp[0].length() || 1 > sp[1].length()) {
                Toast.makeText(BaseApplication.getApplication(), "非法的VPN网关地址！", Toast.LENGTH_LONG).show();
                return;
            }
            vpnUrl = sp[0];
            // Preset to -1 so an unparseable port such as "gw:abc" falls into the rejection below.
            // "gw:8443" yields host gw and port 8443. Only negative ports are rejected, so 0
            // passes.
            port = -1;
            try {
                port = Integer.parseInt(sp[1], 10);
            } catch (NumberFormatException e) {
                port = -1;
            }
            if (0 > port) {
                Toast.makeText(BaseApplication.getApplication(), "非法的VPN网关地址！", Toast.LENGTH_LONG).show();
                return;
            }
        }

        BaseConfigInfo info = new BaseConfigInfo();
        // The SDK config enables automatic reconnection with 10 retries and a timeout value of 5,
        // plus the parsed host and port.
        info.m_blAutoReConnect = true;
        info.m_iRetryCount = 10;
        info.m_iTimeOut = 5;
        info.m_strVPNIP = vpnUrl;
        info.m_iServerPort = port;

        helper.setConfigInfo(info);
    }

    public TRXVpnState getTrxState() {
        return TRXVpnState.INIT;
    }
}
