/*
 * Starts the VPN service for the START_SERVICE step, passing the current top activity and a null
 * second argument to the SDK. The handler's start-service branch then either advances and finishes
 * the listeners or fails them.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx.operation;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;

/**
 * 启动服务
 */
public class StartServiceOperation extends BaseOperation {

    @Override
    public Enum getState() {
        return getTrxState();
    }

    @Override
    public void execute(Object... args) {
        if (helper == null) {
            return;
        }
        helper.startService(BaseApplication.getApplication().getTopActivity(), null);
    }


    public TRXVpnState getTrxState() {
        return TRXVpnState.START_SERVICE;
    }
}
