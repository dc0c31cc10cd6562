package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.StringCodec;

/**
 * vpn 账号的记录类
 *
 */
@SuppressWarnings(value = {"rawtypes"})
public class VpnAccountStore {

    /**
     * 保存vpn 的账号信息到sp中
     *
     * @param account
     */
    public static void saveAccount(String account) {
        // Null and empty values are both stored as "".
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        if (!TextUtils.isEmpty(account)) {
            try {
                // The value is stored encoded. If encoding throws, it is stored exactly as given.
                account = StringCodec.encode(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getPrefsEditor("xxf_vpn_info").putString("vpn_userinfo_account", account).commit();
    }

    /**
     * 从sp中读取vpn账号
     *
     * @return 如若未设置vpn账号，则返回 "" ,异常时返回null
     */
    public static String loadAccount() {
        try {
            // Decodes what saveAccount wrote. A missing key gives "". Any exception,
            // including one from the codec, gives null, so callers must handle null as well as "".
            String account = getPrefs("xxf_vpn_info").getString("vpn_userinfo_account", "");
            if (TextUtils.isEmpty(account)) {
                account = "";
            } else {
                account = StringCodec.decode(account);
            }
            return account;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存vpn的密码信息至sp中
     *
     * @param password
     */
    public static void savePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            password = "";
        }

        if (!TextUtils.isEmpty(password)) {
            try {
                password = StringCodec.encode(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getPrefsEditor("xxf_vpn_info").putString("vpn_userinfo_password", password).commit();
    }

    /**
     * 从sp中读取vpn密码
     *
     * @return 如若未设置vpn密码，则返回 "" ,异常时返回null
     */
    public static String loadPassword() {
        try {
            String password = getPrefs("xxf_vpn_info").getString("vpn_userinfo_password", "");
            if (TextUtils.isEmpty(password)) {
                password = "";
            } else {
                password = StringCodec.decode(password);
            }
            return password;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 清除vpn帐号
     */
    public static void clearAccount() {
        // Clears the whole preferences file, so the password is removed together with the account.
        getPrefs("xxf_vpn_info").edit().clear().commit();
    }

    /***************************some extra sp access method**********************************/

    public static SharedPreferences getPrefs(String fileName) {
        return BaselibarayApplication.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(String fileName) {

        return BaselibarayApplication
                .getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
    }

}
