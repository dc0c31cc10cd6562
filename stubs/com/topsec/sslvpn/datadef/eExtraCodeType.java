package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's extra code types. */
public enum eExtraCodeType {
    EXTRA_CODE_CAPTCHA;

    public int value() {
        return ordinal() + 1;
    }
}
