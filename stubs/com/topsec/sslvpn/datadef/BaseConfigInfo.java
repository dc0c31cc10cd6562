package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's gateway settings. */
public class BaseConfigInfo {
    public boolean m_blAutoReConnect;
    public int m_iRetryCount;
    public int m_iTimeOut;
    public String m_strVPNIP;
    public int m_iServerPort;
}
