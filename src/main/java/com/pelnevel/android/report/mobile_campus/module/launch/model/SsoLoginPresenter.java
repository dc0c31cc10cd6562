/*
 * Handles single sign-on. loginBySso hands the incoming intent to SsoDispatcher with a common
 * handler. On a user result it caches the user, runs the login setup, closes every activity and
 * routes to the logged-in launch route. Failures reach the caller's SsoCallback with fixed
 * messages. requestSso fetches the SSO entity for a key and passes it on to ssoCallback.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.model;

import android.content.Intent;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.sso.SsoCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;
import com.pelnevel.android.report.mobile_campus.module.launch.repository.SsoRepository;
import com.pelnevel.android.report.mobile_campus.module.launch.entity.SSOEntity;
import com.pelnevel.android.report.mobile_campus.module.launch.sso.CommonSsoHandler;
import com.pelnevel.android.report.mobile_campus.module.launch.sso.CommonSsoHelper;
import com.pelnevel.android.report.mobile_campus.module.launch.sso.SsoDispatcher;

/**
 * sso登录接口处理类.
 *
 */

public class SsoLoginPresenter {

  private RequestCallback<SSOEntity> ssoCallback;
  private SsoRepository repository = new SsoRepository();

  public SsoLoginPresenter setSsoCallback(RequestCallback<SSOEntity> callback) {
    ssoCallback = callback;
    return this;
  }

  /**
   * callback may be null; each path checks it before reporting.
   */
  public void loginBySso(final BaseActivityEx activity, Intent intent, final SsoCallback callback) {
    SsoDispatcher.dispatch(activity, new CommonSsoHandler(new CommonSsoHelper()), intent, new SsoCallback() {
      @Override
      public void onFailed(int code, String errorMsg) {
        // The dispatcher's own message is only logged. The caller always gets the fixed
        // verification-failed text, with the original code.
        AppLogger.d(getClass(), "loginBySSO onFailed " + errorMsg);
        if (callback != null) {
          callback.onFailed(code, "身份信息校验失败，无法正常登陆");
        }
      }
    }, new RequestCallback<UserEntity>(UserEntity.class) {
      @Override
      public void onSuccess(String resultCode, String message, String resultDesc, UserEntity resultData, Object e) {
        // The cache is reset to an empty user first. If a later step throws, the cache holds the
        // empty or new user, not the one from before.
        UserCache.setUser(new UserEntity());
        try {
          UserCache.setUser(resultData);
          ((BaseApplication) BaseApplication.getApplication()).initAtLogin();
          // All activities are finished before routing, so routeTo is the last step of a
          // successful login.
          BaseApplication.getApplication().finishAllActivities();
          activity.routeTo(activity, RouteKeys.launchLogined, null);

        } catch (Exception exception) {
          AppLogger.d(getClass(), "-loginBySSO()-" + exception.toString());
          if (callback != null) {
            // Any exception above is reported with resultCode converted by Integer.parseInt, for
            // example "500" becomes 500.
            callback.onFailed(Integer.parseInt(resultCode), "身份信息校验失败，无法正常登陆");
          }
        }
      }

      @Override
      public void onFailure(String resultCode, String message, String resultDesc, Object e) {
        AppLogger.d(getClass(), "loginBySSO HttpDataResultCallBack onFailed " + message);
        if (callback != null) {
          // A server failure is logged with its message, and the caller gets the parsed code with
          // the fixed text.
          callback.onFailed(Integer.parseInt(resultCode), "身份信息校验失败，无法正常登陆");
        }
      }

      @Override
      public void onError(Object e) {
      }

      @Override
      public void onCancelled(String message, Object e) {
        super.onCancelled(message, e);
        AppLogger.d(getClass(), "loginBySSO HttpDataResultCallBack onCancelled " + message);
        if (callback != null) {
          callback.onFailed(0, "服务器连接超时，请稍后再试");
        }
      }
    });
  }

  /**
   * 请求单点登录跳转接口.
   * @param key 单点Key
   */
  public void requestSso(String key){
    // Each outcome for the key goes to ssoCallback as it stands on arrival, and onFinished calls
    // super before forwarding.
    repository.fetchSso(key,new RequestCallback<SSOEntity>(SSOEntity.class) {
      @Override
      public void onSuccess(String resultCode, String message, String resultDesc, SSOEntity resultData, Object e) {
        if(ssoCallback != null) ssoCallback.onSuccess(resultCode, message, resultDesc, resultData, e);
      }

      @Override
      public void onFailure(String resultCode, String message, String resultDesc, Object e) {
        if(ssoCallback != null) ssoCallback.onFailure(resultCode, message, resultDesc, e);
      }

      @Override
      public void onError(Object e) {
        if(ssoCallback != null) ssoCallback.onError(e);
      }

      @Override
      public void onFinished(Object e) {
        super.onFinished(e);
        if(ssoCallback != null) ssoCallback.onFinished(e);
      }
    });
  }
}
