package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's resource behind the gateway. */
public class BaseResourceInfo {

    private final String address;
    private final boolean ssoConfigurable;
    private String ssoAccount;
    private String ssoPassword;

    public BaseResourceInfo(String address, boolean ssoConfigurable) {
        this.address = address;
        this.ssoConfigurable = ssoConfigurable;
    }

    public boolean canConfigureAuthInfo() {
        return ssoConfigurable;
    }

    /** Keeps the single-sign-on account for this resource; false where it takes none. */
    public boolean saveSSOAuthInfo(String account, String password) {
        if (!ssoConfigurable) {
            return false;
        }
        ssoAccount = account;
        ssoPassword = password;
        return true;
    }
}
