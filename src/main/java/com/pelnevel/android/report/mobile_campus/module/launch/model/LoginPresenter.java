/*
 * Drives login and the requests around it for a login view. checkPassword and fetchPassTips pass
 * each outcome on to callbacks set through the chained setters. login builds one callback that
 * feeds onLoginSuccess or handleLoginError. It then either sends the request at once, or first
 * prompts a VPN connection and refreshes a random key. On success the user is cached, the last
 * user id is saved and the application's login setup runs, all before the view is told. The
 * callback and view fields are read when a response arrives, not when the request starts, so they
 * must be set before results can come back.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.model;

import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.netconstant.NetEnvConfig;
import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs.LastLoginPrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.RandomKeyManager;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.base.BasePresenter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.dao.net.NetRequest;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnController;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.account.VpnAccountStore;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.launch.repository.LoginRepository;
import com.pelnevel.android.report.mobile_campus.module.launch.repository.LoginRepositoryImpl;
import com.pelnevel.android.report.mobile_campus.module.launch.entity.PassTips;
import com.pelnevel.android.report.mobile_campus.module.launch.entity.PassWordErrorEntity;
import com.pelnevel.android.report.mobile_campus.module.launch.view.LoginView;

public class LoginPresenter extends BasePresenter {

  /**
   * onLoginSuccess and the error and finish callbacks check this for null. handleLoginError and
   * handleOtherError call it directly, so a view must be set before any failure arrives.
   */
  private LoginView loginView;
  private LoginRepository repository = new LoginRepositoryImpl();
  /**
   * Read when the response arrives. Replacing or clearing it while a check is running changes who
   * is told, or drops the result.
   */
  private RequestCallback<String> verifyCallback;
  private RequestCallback<PassTips> passTipsCallback;

  /**
   * Returns this, so it can be chained with setPassTipsCallback.
   */
  public LoginPresenter setVerifyCallback(RequestCallback<String> callback) {
    this.verifyCallback = callback;
    return this;
  }

  public LoginPresenter setPassTipsCallback(RequestCallback<PassTips> callback) {
    this.passTipsCallback = callback;
    return this;
  }

  public void setView(LoginView view) {
    this.loginView = view;
  }

  /**
   * Passes all four outcomes on to verifyCallback. onFinished calls super first, so the base
   * callback's handling still runs.
   */
  public void checkPassword(String userId, String cardNum) {
    repository.checkPassword(userId, cardNum, new RequestCallback<String>(String.class) {
      @Override
      public void onSuccess(String resultCode, String message, String resultDesc, String resultData, Object e) {
        if (verifyCallback != null) verifyCallback.onSuccess(resultCode, message, resultDesc, resultData, e);
      }

      @Override
      public void onFailure(String resultCode, String message, String resultDesc, Object e) {
        if (verifyCallback != null) verifyCallback.onFailure(resultCode, message, resultDesc, e);
      }

      @Override
      public void onError(Object e) {
        if (verifyCallback != null) verifyCallback.onError(e);
      }

      @Override
      public void onFinished(Object e) {
        super.onFinished(e);
        if (verifyCallback != null) verifyCallback.onFinished(e);
      }
    });
  }

  /**
   * 获取密码验证提示信息.
   */
  public void fetchPassTips() {
    // The URL is rebuilt from the current base URL on each call, and the request is marked
    // non-cacheable.
    NetRequest request = NetRequestFactory.create(NetEnvConfig.getBaseUrl() + "/mobileapi_ydxy/open/common/getPassTips");
    request.cacheable = false;
    RequestDispatcher.dispatch(request, new RequestCallback<PassTips>(PassTips.class) {
      @Override
      public void onError(Object e) {
        if (passTipsCallback != null) passTipsCallback.onError(e);
      }

      @Override
      public void onSuccess(String resultCode, String message, String resultDesc, PassTips resultData, Object e) {
        if (passTipsCallback != null) passTipsCallback.onSuccess(resultCode, message, resultDesc, resultData, e);
      }

      @Override
      public void onFailure(String resultCode, String message, String resultDesc, Object e) {
        if (passTipsCallback != null) passTipsCallback.onFailure(resultCode, message, resultDesc, e);
      }

      @Override
      public void onFinished(Object e) {
        super.onFinished(e);
        if (passTipsCallback != null) passTipsCallback.onFinished(e);
      }
    });
  }

  /**
   * 用户登录.
   *
   * @param account 账号
   * @param password 密码
   */
  public void login(String account, String password) {

    // One callback is shared by the direct path and the VPN path, so both end in the same success
    // and error handling.
    final RequestCallback<UserEntity> callback = new RequestCallback<UserEntity>(UserEntity.class) {
      @Override
      public void onSuccess(String resultCode, String message, String resultDesc, UserEntity resultData, Object e) {
        // The analytics ids come from UserCache, not from resultData. This runs before
        // onLoginSuccess stores the new user, so it records whichever user the cache holds at that
        // moment.
        Analytics.recordLogin(UserCache.getUser().getSchoolId(), UserCache.getUser().getUserId());
        LoginPresenter.this.onLoginSuccess(resultCode, message, resultDesc, resultData);
      }

      @Override
      public void onFailure(String resultCode, String message, String resultDesc, Object e) {
        LoginPresenter.this.handleLoginError(resultCode, message, resultDesc);
      }

      @Override
      public void onError(Object e) {
        if (LoginPresenter.this.loginView != null) {
          LoginPresenter.this.loginView.onError(e);
        }
      }

      @Override
      public void onFinished(Object e) {
        if (LoginPresenter.this.loginView != null) {
          LoginPresenter.this.loginView.onFinished(e);
        }
      }
    };

    // 如果联网方案支持连接控制，且尚未连接，则尝试先连接后再请求登录
    if (VpnManager.hasInstance() && !VpnManager.isConnected()
            && VpnManager.getInstance().isLoginRequired()) {
      // This runs only when a VPN manager exists, is not connected and needs a login. The
      // credentials are stored before promptConnect, so they are in place when the connection step
      // runs.
      VpnAccountStore.saveAccount(account);
      VpnAccountStore.savePassword(password);

      // The listener is added before promptConnect is called, so the connection result has a place
      // to go.
      VpnManager.getInstance().addListener(new VpnController.VpnListener() {
        @Override
        public void onSuccess() {
          // 联网方案连接成功后，更新随机key后再请求登录
          RandomKeyManager.updateRandomKey(new RandomKeyManager.KeyUpdateCallback() {
            @Override
            public void onSuccess() {
              // Login is sent only after the random key refresh succeeds, so the request goes out
              // after the VPN is up and the key has been renewed.
              repository.login(account, password, callback);
            }

            @Override
            public void onFailure() {
              // The order is finished, then failure, then error. Code "-1" is not "1005", so it
              // goes to handleLoginError, then handleOtherError. It is not "1020" either, so the
              // view ends in showError("vpn连接失败") and then onError(null).
              callback.onFinished(null);
              callback.onFailure("-1", "vpn连接失败", "", null);
              callback.onError(null);
            }
          });
        }

        @Override
        public void onFailure() {
          // A failed VPN connection reports exactly like a failed key refresh: finished, then
          // failure with "-1" and the same message, then error.
          callback.onFinished(null);
          callback.onFailure("-1", "vpn连接失败", "", null);
          callback.onError(null);
        }

        // The end of the VPN flow, after success or failure: nothing more to do here.
        @Override
        public void onFinished() {
        }
      }).promptConnect();
    }
    else{
      // 如果不需要采用vpn连接服务器，或者已连接，则直接请求登录
      repository.login(account, password, callback);
    }
  }

  /**
   * A response with no data, user id or session key is rejected with the generic failure string
   * before anything is cached.
   */
  private void onLoginSuccess(String resultCode, String message, String resultDesc, UserEntity resultData) {
    if (resultData == null || TextUtils.isEmpty(resultData.getUserId()) ||
            TextUtils.isEmpty(resultData.getSession_key())) {
      if (loginView != null) loginView.showError(BaseApplication.getApplication().getString(R.string.login_fail));
      return;
    }

    // The user is cached first, so the last-login id, initAtLogin and the view's success call all
    // come after the new user is in UserCache.
    UserCache.setUser(resultData);
    // 记录上次登录用户
    LastLoginPrefs.saveLastLoginUserId(resultData.getUserId());
    ((BaseApplication) BaseApplication.getApplication()).initAtLogin();
    if (loginView != null) loginView.showLoginSuccess(resultCode, message, resultDesc, resultData, null);
  }

  private void handleLoginError(String resultCode, String message, String resultDesc) {
    // For code 1005, resultDesc is parsed as JSON with the failure count. A count of 1 shows the
    // locked screen. A first-time login with a count of 3 asks for verification. For example,
    // faildTime "3" with isFirstTimeLogin "true" leads to showVerifyRequired. A bad parse or a
    // non-numeric count falls back to showError(message).
    if ("1005".equals(resultCode)) {
      if (TextUtils.isEmpty(resultDesc)) {
        loginView.showError(message);
      } else {
        try {
          PassWordErrorEntity errorEntity = JsonUtil.fromJson(resultDesc, PassWordErrorEntity.class);
          int times = Integer.parseInt(errorEntity.getFaildTime());
          if (times == 1) {
            loginView.showAccountLocked();
            return;
          }
          else if ("true".equals(errorEntity.getIsFirstTimeLogin()) && times == 3) {
            loginView.showVerifyRequired();
            return;
          }
          loginView.showError(message);
        } catch (Exception e) {
          loginView.showError(message);
        }
      }
      // Reached only when neither branch above returned. The locked and verify paths leave without
      // calling hideLoading.
      loginView.hideLoading();
    } else {
      handleOtherError(resultCode, message, resultDesc);
    }
  }

  /**
   * Code "1020" goes to the captcha error view. Every other code, including "-1" from the VPN
   * path, shows the message as a plain error.
   */
  private void handleOtherError(String resultCode, String message, String resultDesc) {
    if ("1020".equals(resultCode)) {
      loginView.showCaptchaError(message);
    } else {
      loginView.showError(message);
    }
  }
}
