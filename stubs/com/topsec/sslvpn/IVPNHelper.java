package com.topsec.sslvpn;

import android.app.Activity;

import com.topsec.sslvpn.datadef.BaseAccountInfo;
import com.topsec.sslvpn.datadef.BaseConfigInfo;

/**
 * Stand-in for the SSL-VPN SDK's helper (the SDK is not served): the members the app calls. Each
 * operation answers later, off the calling thread, through the OnAcceptResultListener.
 */
public interface IVPNHelper {

    void setOnAcceptSysLogListener(OnAcceptSysLogListener listener);

    void setOnAcceptResultListener(OnAcceptResultListener listener);

    void setConfigInfo(BaseConfigInfo info);

    void loginVOne(BaseAccountInfo info);

    void getCertificateContentInSyncMode();

    void requestCaptcha();

    void requestVPNResInfo();

    void startService(Activity activity, Object extra);

    void toGrantStartVpnService(int resultCode);

    void closeService();

    void logoutVOne();

    void addDisallowedApplication(String packageName);

    String getErrorInfoByCode(int code);
}
