/*
 * Sends the codeword login for the LOGIN step. It fills a new account record with login type,
 * verification type, account, certificate path and passwords, adds a phone feature code taken from
 * the application context, and submits the record through loginVOne. Nothing is sent while the
 * static helper is null.
 */
package com.pelnevel.android.lyyd.report.modules.vpn.trx.operation;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.constant.TRXVpnState;
import com.topsec.sslvpn.datadef.BaseAccountInfo;
import com.topsec.sslvpn.datadef.eExtraCodeType;
import com.topsec.sslvpn.datadef.eLoginType;
import com.topsec.sslvpn.datadef.eVerifyType;
import com.topsec.sslvpn.util.FeatureCodeHelper;

/**
 * 登入
 */
public class LoginOperation extends BaseOperation {

    @Override
    public Enum getState() {
        return getTrxState();
    }

    @Override
    public void execute(Object... args) {
        if (helper == null) {
            return;
        }
        BaseAccountInfo aLocalInfo = new BaseAccountInfo();
        aLocalInfo.m_iLoginType = eLoginType.LOGIN_TYPE_CODEWORD.value();
        aLocalInfo.m_iAuthType = eVerifyType.VERIFY_TYPE_STATIC_CODEWORD.value();
        aLocalInfo.m_strAccount = "vpn_user";
        aLocalInfo.m_strCerPath = "/mnt/sdcard/sslvpn/client.p12";
        aLocalInfo.m_strLoginPasswd = "YOUR_VPN_PASSWORD";
        aLocalInfo.m_strCerPasswd = "";
        //验证码
        aLocalInfo.m_strExtraCode = "";

        // The captcha extra-code type is set only for a non-empty code, so with the empty value
        // assigned above it stays unset.
        if (aLocalInfo.m_strExtraCode.length() > 0) {
            aLocalInfo.m_iExtraCodeType = eExtraCodeType.EXTRA_CODE_CAPTCHA.value();
        }

        // A feature code is derived only when the new record has none.
        if(aLocalInfo.m_strPhoneFeatureCode == null){
            aLocalInfo.m_strPhoneFeatureCode = FeatureCodeHelper.getPhoneFeatureCode(BaseApplication.getApplication());
        }
        helper.loginVOne(aLocalInfo);
    }

    public TRXVpnState getTrxState() {
        return TRXVpnState.LOGIN;
    }
}
