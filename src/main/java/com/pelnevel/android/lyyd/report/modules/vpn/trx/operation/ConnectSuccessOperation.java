/*
 * Marks the CONNECT_SUCCESS step. execute only writes a log entry, and only when the static helper
 * exists. It sends no SDK request, so no result callback follows from it.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx.operation;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LogUtils;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.TrxVpnController;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;

/**
 * 申请资源成功
 */
public class ConnectSuccessOperation extends BaseOperation {

    @Override
    public Enum getState() {
        return getTrxState();
    }

    @Override
    public void execute(Object... args) {
        if (helper == null) {
            return;
        }
        LogUtils.log(TrxVpnController.class, "Connect_Success");
    }

    public TRXVpnState getTrxState() {
        return TRXVpnState.CONNECT_SUCCESS;
    }
}
