/*
 * Logs out of the VPN system for the LOG_OUT step. The handler finishes all controller listeners
 * when the logout result is 0 and fails them otherwise. Does nothing until the helper exists.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx.operation;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LogUtils;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.TrxVpnController;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;

/**
 * 登出
 */
public class LogoutOperation extends BaseOperation {

    @Override
    public Enum getState() {
        return getTrxState();
    }

    @Override
    public void execute(Object... args) {
        if (helper == null) {
            return;
        }
        LogUtils.log(TrxVpnController.class, "logoutVpn");
        helper.logoutVOne();
    }

    public TRXVpnState getTrxState() {
        return TRXVpnState.LOG_OUT;
    }
}
