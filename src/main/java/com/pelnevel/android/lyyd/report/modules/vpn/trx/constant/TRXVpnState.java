/*
 * Steps of the TRX VPN flow, declared from setup through connection to logout.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx.constant;

/**
 * TRX vpn 流程的各个状态
 */
public enum TRXVpnState {
    INIT, LOGIN, GET_RESOURCE, START_SERVICE, CONNECT_SUCCESS, CLOSE_SERVICE, LOG_OUT
}
