/*
 * Asks the SDK to close the VPN service when the controller runs the CLOSE_SERVICE step, and the
 * result comes back to the shared handler. Without a helper, execute returns without sending any
 * request.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx.operation;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LogUtils;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.TrxVpnController;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;

/**
 * 关闭VPN服务
 */
public class CloseServiceOperation extends BaseOperation {

    @Override
    public Enum getState() {
        return getTrxState();
    }

    @Override
    public void execute(Object... args) {
        if (helper == null) {
            return;
        }
        LogUtils.log(TrxVpnController.class, "logout");
        helper.closeService();
    }

    public TRXVpnState getTrxState() {
        return TRXVpnState.CLOSE_SERVICE;
    }

}
