/*
 * Requests the VPN resource list for the GET_RESOURCE step. The handler's resource branch then
 * saves SSO credentials into the returned entries and either advances or fails. Nothing happens
 * before InitOperation has created the helper.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx.operation;

import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LogUtils;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.TrxVpnController;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;

/**
 * 获取资源列表
 */
public class GetResourceOperation extends BaseOperation {

    @Override
    public Enum getState() {
        return getTrxState();
    }

    @Override
    public void execute(Object... args) {
        if (helper == null) {
            return;
        }
        LogUtils.log(TrxVpnController.class, "realGetVpnResource");
        helper.requestVPNResInfo();
    }

    public TRXVpnState getTrxState() {
        return TRXVpnState.GET_RESOURCE;
    }
}
