package com.topsec.sslvpn;

/** Stand-in for the SSL-VPN SDK's result listener: one call per finished operation. */
public interface OnAcceptResultListener {
    void onAcceptExecResultListener(int operateType, int nReturnValue, Object oResultData, Object oErrorData);
}
