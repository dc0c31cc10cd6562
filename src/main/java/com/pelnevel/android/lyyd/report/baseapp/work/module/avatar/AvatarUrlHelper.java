/*
 * Builds the avatar address from the current base URL, the API path and three query parameters.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.module.avatar;

import android.net.Uri;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetApiConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;

/**
 * 用户头像地址：学校服务器上按学校和学号取头像，size 为空时取原图
 */
public class AvatarUrlHelper {

    public static String getAvatarUrl(String schoolId, String userId, String size) {
        // The base URL is read on every call, and Uri.Builder encodes each value; e.g. "s1", "u1",
        // "100" gives ".../avatar?schoolId=s1&userId=u1&size=100".
        return Uri.parse(NetEnvConfig.getBaseUrl() + "/" + NetApiConfig.API_PATH + "/avatar").buildUpon()
                .appendQueryParameter("schoolId", schoolId)
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("size", size)
                .build().toString();
    }
}
