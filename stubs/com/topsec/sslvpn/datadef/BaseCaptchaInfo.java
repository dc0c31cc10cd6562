package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's captcha image. */
public class BaseCaptchaInfo {
    public byte[] m_btData;
    public int m_iLength;
}
