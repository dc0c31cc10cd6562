package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's verify types. */
public enum eVerifyType {
    VERIFY_TYPE_STATIC_CODEWORD;

    public int value() {
        return ordinal();
    }
}
