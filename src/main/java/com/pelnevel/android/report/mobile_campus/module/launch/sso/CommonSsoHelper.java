/*
 * Implements the SSO checks and login for CommonSsoHandler and keeps state between calls.
 * validateParams copies userId, appId, token and signature from the launch intent into fields, and
 * isSameUser and loginBySso later read those fields rather than the intent. Each instance must
 * therefore see validateParams before the other calls, and a later validateParams overwrites the
 * earlier values. The login posts the four values as JSON to the common SSO login URL through
 * SsoLoginService.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.sso;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstants;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.InitSumbitCommonEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.SsoValidator;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.service.SsoLoginService;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.service.SsoLoginServiceImpl;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.impl.common.CommonLoginBySSOSumbitEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.impl.common.CommonSsoConstants;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;

public class CommonSsoHelper implements SsoValidator {

    private SsoLoginService loginService = new SsoLoginServiceImpl();

    private String userId,appId,token,signature;

    private static String USER_ID_KEY = "userId",
                          APP_ID_KEY = "appId",
                          TOKEN_KEY = "token",
                          SIGNATURE_KEY = "signature";

    @Override
    public boolean validateParams(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        // A data URI takes priority: when one is present, only its query parameters are read and
        // extras are ignored. Without a URI, the same four keys are read as string extras.
        if (uri != null) {
            userId = uri.getQueryParameter(USER_ID_KEY);
            appId = uri.getQueryParameter(APP_ID_KEY);
            token = uri.getQueryParameter(TOKEN_KEY);
            signature = uri.getQueryParameter(SIGNATURE_KEY);
        } else {
            userId = intent.getStringExtra(USER_ID_KEY);
            appId = intent.getStringExtra(APP_ID_KEY);
            token = intent.getStringExtra(TOKEN_KEY);
            signature = intent.getStringExtra(SIGNATURE_KEY);
        }
        AppLogger.info(CommonSsoHelper.class, userId+","+appId);
        // All four values must be non-empty, so a link that lacks any one of them, for example
        // signature, fails validation.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(signature);
    }

    @Override
    public boolean hasOtherActivities(Context context) {
        if (context == null) {
            return false;
        }
        // A count above one means something besides the caller is open; the context is only
        // checked for null.
        return BaseApplication.getApplication().getActivitiesNum() > 1;
    }

    @Override
    public boolean isLoggedIn() {
        return LoginState.isLogin();
    }

    @Override
    public boolean isSameUser(Intent intent) {
        // The intent argument is not read; the userId stored by validateParams is compared
        // instead, so calling this before validateParams throws NullPointerException. The handler
        // calls it only after isLoggedIn has returned true.
        return userId.equals(UserCache.getUser().getUserId());
    }

    @Override
    public void moveTaskToFront(Context context) {
        Intent intent = new Intent(NormalConstants.ACTION_PREFIX +"movecurtasktofrontactivity");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void loginBySso(RequestCallback requestCallback) {
        CommonLoginBySSOSumbitEntity entity = new CommonLoginBySSOSumbitEntity();
        entity.setUserId(userId);
        entity.setAppId(appId);
        entity.setToken(token);
        entity.setSignature(signature);
        // initSumbitEntity must return a CommonLoginBySSOSumbitEntity, or this cast throws
        // ClassCastException.
        CommonLoginBySSOSumbitEntity sumbitEntity = (CommonLoginBySSOSumbitEntity) InitSumbitCommonEntity.initSumbitEntity(entity);
        NetRequest request = NetRequestFactory.create(CommonSsoConstants.LOGIN_URL, JsonUtil.toJson(sumbitEntity));
        loginService.login(request, requestCallback);
    }

}
