package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's login types. */
public enum eLoginType {
    LOGIN_TYPE_CODEWORD;

    public int value() {
        return ordinal();
    }
}
