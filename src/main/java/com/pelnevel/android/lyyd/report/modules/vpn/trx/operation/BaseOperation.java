/*
 * Base for the TRX VPN operations. Every subclass shares one volatile static SDK helper, which
 * InitOperation assigns, and one result handler instance, which InitOperation binds to that
 * helper.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx.operation;

import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnOperation;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.VpnResultHandler;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;
import com.topsec.sslvpn.IVPNHelper;

public abstract class BaseOperation implements VpnOperation<TRXVpnState> {
    public volatile static IVPNHelper helper;
    protected static VpnResultHandler handler = new VpnResultHandler();
}
