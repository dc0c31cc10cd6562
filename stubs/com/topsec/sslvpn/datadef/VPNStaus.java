package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's status flags (name as the SDK spells it). */
public class VPNStaus {

    public static final int USER_LOGGEDIN = 0x1;
    public static final int SERVICE_RUNNING = 0x2;

    public static boolean IsUserLoggedin(int status) {
        return (status & USER_LOGGEDIN) != 0;
    }

    public static boolean IsVPNServiceRunning(int status) {
        return (status & SERVICE_RUNNING) != 0;
    }
}
