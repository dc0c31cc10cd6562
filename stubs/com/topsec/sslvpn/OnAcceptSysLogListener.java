package com.topsec.sslvpn;

/** Stand-in for the SSL-VPN SDK's log listener. */
public interface OnAcceptSysLogListener {
    void onAcceptSysLogInfo(int level, String tag, String message);
}
