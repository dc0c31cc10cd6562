package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's login data. */
public class BaseAccountInfo {
    public int m_iLoginType;
    public int m_iAuthType;
    public int m_iExtraCodeType;
    public String m_strAccount;
    public String m_strCerPath;
    public String m_strLoginPasswd;
    public String m_strCerPasswd;
    public String m_strExtraCode;
    public String m_strPhoneFeatureCode;
}
