package com.topsec.sslvpn.datadef;

/** Stand-in for the SSL-VPN SDK's operation types, as reported to the result listener. */
public enum eOperateType {
    OPERATION_GET_SERVERCFG, OPERATION_GET_CAPTCHA, OPERATION_GET_RESOURCE, OPERATION_AUTH_LOGININFO,
    OPERATION_NEED_SECURITYCHECK, OPERATION_LOGIN_SYSTEM, OPERATION_START_SERVICE, OPERATION_CLOSE_SERVICE,
    OPERATION_LOGOUT_SYSTEM, OPERATION_UPLOAD_FEATURECODE, OPERATION_MODIFY_PASSWORD, OPERATION_GET_KEEPSTATUS,
    OPERATION_CHECK_NETSTATUS, OPERATION_TRYFIX_VPNTUNNEL, OPERATION_NETCONFIG_NETACCESS, OPERATION_MODIFY_TELPHONE,
    OPERATION_MODIFY_EMAIL, OPERATION_FORGET_PASSWD;

    public int value() {
        return ordinal();
    }

    /** The type for a reported value, null for an unknown one. */
    public static eOperateType valueOf(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
