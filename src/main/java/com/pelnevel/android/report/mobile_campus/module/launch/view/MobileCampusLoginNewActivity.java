/*
 * Runs the login screen: it skins the page from the cached school entity, can refresh that school
 * from the network, fetches hint and link text, and sends credentials through LoginPresenter.
 * initViews creates the presenters and applies the cached theme. setupListeners then registers the
 * LoginCallback that receives every login result, so it relies on initViews having run first.
 * onStart restores the last user id and the privacy choice each time the page is shown. A
 * successful login sets push alias and tags, may run a device check, and then routes to the
 * logged-in page. The school chooser (request 110) sets exitAllOnBack, which changes what the back
 * button does.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.globalinfo.GlobalParamInfo;
import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.app.AppConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange.RandomKeyManager;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs.LastLoginPrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.userprefs.PrivacyPrefs;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget.VerifyTipDialog;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.listener.SingleClickListener;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.DensityUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ImageLoaderUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.RouterUtils;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.commond.jpush.JPushHelper;
import com.pelnevel.android.report.mobile_campus.commond.store.LoginStateStore;
import com.pelnevel.android.report.mobile_campus.module.app.util.WebPageUtils;
import com.pelnevel.android.report.mobile_campus.module.launch.dialog.PrivacyDialog;
import com.pelnevel.android.report.mobile_campus.module.launch.entity.PassTips;
import com.pelnevel.android.report.mobile_campus.module.launch.helper.SoftKeyboardHelper;
import com.pelnevel.android.report.mobile_campus.module.launch.model.LoginPresenter;
import com.pelnevel.android.report.mobile_campus.module.launch.model.SchoolListPresenter;
import com.pelnevel.android.report.mobile_campus.module.my.model.DeviceVerifyModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MobileCampusLoginNewActivity extends BaseActivityEx {

    private TextInputEditText accountInput;
    private TextInputEditText passwordInput;
    private TextView forgetView;
    private TextView appealView;
    private TextView loginButton;
    private TextView finishView;
    private RelativeLayout rootLayout;
    private FrameLayout topLayout;
    private VerifyTipDialog deviceVerifyDialog;
    private TextView privacyPolicyView;
    private TextView serviceProtocolView;
    private CheckBox privacyCheckBox;
    private TextView switchView;
    private ImageView bgImage;
    private ImageView iconImage;
    /**
     * Set to true only when the school chooser returns RESULT_OK; onBackPressed reads it to decide
     * whether to finish all activities, then resets it to false.
     */
    private boolean exitAllOnBack;


    /**
     * Requests the school entity for re-skinning; its callbacks are cleared before the chooser
     * opens, so a late response cannot re-skin this page.
     */
    private SchoolListPresenter schoolModel;
    private LoginPresenter loginModel;
    private DeviceVerifyModel deviceVerifyModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.mobile_campus_activity_login_new;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        return true;
    }

    /**
     * On API 21 and above the content is laid out under a transparent status bar and the action
     * bar is hidden; below 21 the window is left as is.
     */
    @Override
    public void setupViews() {
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        }
    }

    /**
     * Runs every time the page becomes visible, so returning from another screen reloads the
     * stored account and privacy state instead of keeping what was on screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (accountInput != null) {
            if (!TextUtils.isEmpty(LastLoginPrefs.getLastLoginUserId())) {
                accountInput.setText(LastLoginPrefs.getLastLoginUserId());
                // Places the cursor at the end of the restored id, for example at 8 for an
                // 8-character id.
                accountInput.setSelection(LastLoginPrefs.getLastLoginUserId().length());
            } else {
                // With no stored id, any text left from an earlier visit is cleared.
                accountInput.setText("");
            }
        }
        // 隐私协议勾选状态
        if (privacyCheckBox != null) {
            if (!PrivacyPrefs.isPrivacyAgreed()) {
                privacyCheckBox.setChecked(false);
            } else {
                privacyCheckBox.setChecked(true);
            }
        }
        // The dialog keeps appearing on each start until it is confirmed, because only its confirm
        // handler turns this flag off.
        if (PrivacyPrefs.shouldShowPrivacyDialog()) {
            showPrivacyDialog();
        }
    }

    @Override
    public void initViews() {
        schoolModel = new SchoolListPresenter();
        accountInput = (TextInputEditText) findView(R.id.tiAccount);
        passwordInput = (TextInputEditText) findView(R.id.tiPwd);
        forgetView = (TextView) findView(R.id.tvForget);
        appealView = (TextView) findView(R.id.tvAppeal);
        loginButton = (TextView) findView(R.id.tvLogin);
        finishView = (TextView) findView(R.id.tvFinish);
        rootLayout = (RelativeLayout) findView(R.id.login_rl_whole_page);
        topLayout = (FrameLayout) findView(R.id.layoutTop);
        privacyPolicyView = (TextView) findView(R.id.tv_privacy_policy);
        serviceProtocolView = (TextView) findView(R.id.tv_service_policy);
        privacyCheckBox = (CheckBox) findView(R.id.cb_privacy_policy_agree);
        switchView = (TextView) findView(R.id.tv_switch);
        bgImage = (ImageView) findView(R.id.ivBg);
        iconImage = (ImageView) findView(R.id.ivIcon);

        // A detached TextView stands in when the layout has no tv_switch, so the later
        // setVisibility and setOnClickListener calls need no null check.
        if (switchView == null) {
            switchView = new TextView(context);
        }
        switchView.setVisibility(AppConstant.enableSwitch ? View.VISIBLE : View.GONE);

        loginModel = new LoginPresenter();
        deviceVerifyModel = new DeviceVerifyModel();

        // 应用当前缓存的学校皮肤
        applyTheme();
        // 加载皮肤配置
        loadSchoolInfo();
    }

    /**
     * Runs only when school switching is enabled. It requests the cached school by id, turned into
     * a String by concatenation (id 12 becomes "12").
     */
    private void loadSchoolInfo() {
        if (AppConstant.enableSwitch) {
            schoolModel
                    .setEntityCallback(new ObjectResponseCallback<SchoolEntity>(SchoolEntity.class) {
                        @Override
                        public void onSuccess(String code, String message, String description, SchoolEntity result, Object customTag) {
                            // Only code "0" with a body replaces the cached school and
                            // re-skins the page. Otherwise the skin applied from the cache stays.
                            if ("0".equals(code) && result != null) {
                                SchoolEntityCache.set(result);
                                applyTheme();
                            }
                        }
                    })
                    .requestSchool(SchoolEntityCache.get().getId() + "");
        }
    }

    /**
     * Re-skins the page from whatever SchoolEntityCache holds now. It is called from initViews,
     * after a fresh school response, and after the chooser returns. It clears the GlobalParamInfo
     * state, colours the login button, tints the field icons, loads the background and icon
     * images, and fetches the pass tips again.
     */
    private void applyTheme() {
        GlobalParamInfo.getInstance().clearAllState();

        // 设置登录页的颜色
        if (loginButton != null && loginButton.getBackground() instanceof GradientDrawable) {
            GradientDrawable bgDrawable = (GradientDrawable) loginButton.getBackground();
            bgDrawable.setColor(SchoolEntityCache.get().getMainColor());
            loginButton.setBackground(bgDrawable);
        }
        // 加载tintColor
        setLoginIcons();

        // 登录页的背景图和图标
        if (bgImage != null) {
            ImageLoaderUtils.load(context,
                    SchoolEntityCache.get().getCampusLoginBg(),
                    bgImage, null);
        }

        if (iconImage != null) {
            ImageLoaderUtils.load(context,
                    SchoolEntityCache.get().getCampusLoginIcon(),
                    iconImage, null);
        }

        // 动态更新登录页文本
        loadPassTips();
    }

    /**
     * mutate() gives each icon its own drawable state, so tinting does not spread to other uses of
     * the same mipmap. DrawableCompat.wrap lets the tint work on older APIs. Both input fields
     * must already be bound, because they are used without null checks.
     */
    private void setLoginIcons() {
        Drawable accountIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.mobile_campus_login_username).mutate());
        DrawableCompat.setTintList(accountIcon, ColorStateList.valueOf(SchoolEntityCache.get().getMainColor()));
        accountInput.setCompoundDrawablesWithIntrinsicBounds(accountIcon, null, null, null);
        Drawable passwordIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.mobile_campus_login_password).mutate());
        DrawableCompat.setTintList(passwordIcon, ColorStateList.valueOf(SchoolEntityCache.get().getMainColor()));
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(passwordIcon, null, null, null);
    }

    /**
     * Fills hints and the forget and appeal links from server text. An empty field leaves that
     * view as the layout defines it.
     */
    private void loadPassTips() {
        loginModel
                .setPassTipsCallback(new ObjectResponseCallback<PassTips>(PassTips.class) {
                    @Override
                    public void onSuccess(String code, String message, String description, PassTips result, Object customTag) {
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.lyyd3_pass_tip)) {
                                // "A;B" sets the account hint to A and the password hint to B.
                                // "A;" splits to a single element, so the password hint falls back
                                // to the default text. ";B" leaves the account hint unchanged,
                                // because tips[0] is empty.
                                if (result.lyyd3_pass_tip.contains(";")) {
                                    String[] tips = result.lyyd3_pass_tip.split(";");
                                    if (!TextUtils.isEmpty(tips[0])) {
                                        accountInput.setHint(tips[0]);
                                    }
                                    passwordInput.setHint(tips.length > 1 ? tips[1] : "请输入您的密码");
                                } else {
                                    // Text without a separator goes to the password hint only.
                                    passwordInput.setHint(result.lyyd3_pass_tip);
                                }
                            }

                            if (!TextUtils.isEmpty(result.lyyd3_forget_pass)) {
                                // The expected format is "label;url". The label is shown either
                                // way; with no url part the link is visible but a tap does
                                // nothing.
                                final String[] forgetParts = result.lyyd3_forget_pass.split(";");
                                forgetView.setText(forgetParts[0]);
                                forgetView.setVisibility(View.VISIBLE);
                                forgetView.setOnClickListener(new SingleClickListener() {
                                    @Override
                                    protected void onSingleClick(View view) {
                                        if (forgetParts.length > 1) {
                                            WebPageUtils.openWebPage((BaseActivity) context, "", forgetParts[1]);
                                        }
                                    }
                                });
                            }

                            if (!TextUtils.isEmpty(result.lyyd3_account_appeal)) {
                                // Same "label;url" handling as the forget link, applied to the
                                // appeal link.
                                final String[] appealParts = result.lyyd3_account_appeal.split(";");
                                appealView.setText(appealParts[0]);
                                appealView.setVisibility(View.VISIBLE);
                                appealView.setOnClickListener(new SingleClickListener() {
                                    @Override
                                    protected void onSingleClick(View view) {
                                        if (appealParts.length > 1) {
                                            WebPageUtils.openWebPage((BaseActivity) context, "", appealParts[1]);
                                        }
                                    }
                                });
                            }
                        }
                    }
                })
                .fetchPassTips();
    }

    @Override
    public String getPageName() {
        return "login";
    }


    @Override
    public void dismissLoading() {
        LoadingDialogUtils.dismiss(context);
    }

    /**
     * Both fields must be non-empty, otherwise only a toast is shown. The outcome arrives in the
     * LoginCallback registered in setupListeners.
     */
    private void doLogin() {
        String userName = getInputText(accountInput);
        String userPwd = getInputText(passwordInput);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            // Closes any loading dialog already showing before a new one opens, so two are not
            // stacked.
            dismissLoading();
            LoadingDialogUtils.show(context, false);
            Analytics.recordEvent(context, "login_number");
            Analytics.endEvent("login_number");
            loginModel.login(userName, userPwd);
        } else {
            showToast(getString(R.string.username_and_password_are_not_allowed_to_be_empty), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached to a destroyed activity.
        if (deviceVerifyDialog != null && deviceVerifyDialog.isShowing()) {
            deviceVerifyDialog.dismiss();
        }
    }

    @Override
    public void setupListeners() {
        if (AppConstant.enableSwitch) {
            switchView.setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    // Drops pending callbacks and the requests held by RandomKeyManager before
                    // leaving, then opens the chooser with request code 110, which
                    // onActivityResult handles.
                    schoolModel.clearCallbacks();
                    RandomKeyManager.clearPendingRequests();
                    RouterUtils.startForResult((Activity) context, RouteKeys.launchChosen, null, 110);
                }
            });
        }

        // 软键盘弹出时上移整个页面
        SoftKeyboardHelper.attach(rootLayout, new SoftKeyboardHelper.SoftKeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean show) {
                // The shift is minus one third of the top area's height, minus 15dp. With integer
                // division, a 600 px top area and dp2px returning 30 give -200 - 30 = -230 px.
                // Hiding the keyboard animates back to 0.
                if (show) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout,
                            "translationY", -topLayout.getMeasuredHeight() / 3 - DensityUtils.dp2px(context, 15.0F));
                    animator.setDuration(300);
                    animator.start();
                } else {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "translationY", 0);
                    animator.setDuration(300);
                    animator.start();
                }
            }
        });

        // Receives every login request started by doLogin, including the loading-dialog start and
        // finish events.
        loginModel.setView(new LoginCallback(UserEntity.class) {
            @Override
            public void onSuccess(String code, String message, String description, UserEntity result, Object customTag) {
                // The push alias is the jpush id, or the user id when the jpush id is empty.
                JPushHelper.setAlias(BaselibarayApplication.getApplication(),
                        TextUtils.isEmpty(result.getJpushId()) ? result.getUserId() : result.getJpushId());
                if (!TextUtils.isEmpty(result.getTag())) {
                    Set<String> set = new HashSet<>();
                    // Tags arrive comma-separated; collecting them in a HashSet merges duplicates,
                    // so "a,b,a" becomes {a, b}.
                    Collections.addAll(set, result.getTag().split(","));
                    JPushHelper.setTags(BaselibarayApplication.getApplication(), set);
                }
                // The device check runs only when the switch_device_verify string resource is
                // exactly "true" and the cached user has a bound mobile. In every other case all
                // activities are finished and the logged-in route opens directly.
                if (BaseApplication.getApplication().getResources().getString(R.string.switch_device_verify).equals("true")) {
                    // 已绑定手机号时校验设备
                    if (!TextUtils.isEmpty(UserCache.getUser().getBindMobile())) {
                        checkDeviceVerify();
                    } else {
                        BaselibarayApplication.getApplication().finishAllActivities();
                        navigateTo(context, RouteKeys.launchLogined, (Bundle) null);
                    }
                } else {
                    //登录成功将所有activity关闭
                    BaselibarayApplication.getApplication().finishAllActivities();
                    navigateTo(context, RouteKeys.launchLogined, (Bundle) null);
                }
            }

            @Override
            public void onFailure(String code, String message, String description, Object customTag) {
                showError(message);
            }

            @Override
            public void onPasswordError() {
                // Only the password is cleared, so the account can be kept for a retry.
                passwordInput.setText("");
            }

            @Override
            public void onLoginCancelled() {

            }

            @Override
            public void onLoginTip(String errorMessage) {

            }

            @Override
            public void showError(String errorMessage) {
                showMessage(errorMessage);
            }

            @Override
            public void onRequestFinish(Object customTag) {
                // Pairs with onRequestStart so that every login request shows the loading dialog
                // and then closes it.
                LoadingDialogUtils.dismiss();
            }

            @Override
            public void onRequestStart(Object customTag) {
                super.onRequestStart(customTag);
                LoadingDialogUtils.show(context, false);
            }

            @Override
            public void onLoginComplete() {

            }
        });

        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button follows the same routing rules as the system back key.
                onBackPressed();
            }
        });

        loginButton.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Login runs only while the privacy box is ticked. Otherwise the dialog opens, and
                // confirming it ticks the box without logging in, so the user has to tap again.
                if (privacyCheckBox.isChecked()) {
                    doLogin();
                } else {
                    showPrivacyDialog();
                }
            }
        });

        privacyPolicyView.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The privacy and service pages are local asset HTML files opened through the web
                // route, titled by navigationBarTitle.
                Bundle bundle = new Bundle();
                bundle.putString("navigationBarTitle", "隐私政策");
                bundle.putString("url", "file:///android_asset/privacy.html");
                navigateTo(context, RouteKeys.routerWeb, bundle);
            }
        });

        serviceProtocolView.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("navigationBarTitle", "服务协议");
                bundle.putString("url", "file:///android_asset/disclaimer.html");
                navigateTo(context, RouteKeys.routerWeb, bundle);
            }
        });

        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change is saved, including ones set in code by onStart or
                // showPrivacyDialog that actually change the box state.
                PrivacyPrefs.setPrivacyAgreed(isChecked);
            }
        });
    }

    /**
     * The listener is attached after show(). Confirm ignores isAgreed and always records
     * agreement, ticks the box and stops the automatic display in onStart. Closing the dialog any
     * other way leaves the prefs unchanged.
     */
    private void showPrivacyDialog() {
        final PrivacyDialog dialog = new PrivacyDialog(this, getResources().getString(R.string.mobile_campus_privacy_policy_dialog_content));
        dialog.show();
        dialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onConfirm(boolean isAgreed) {
                dialog.dismiss();
                privacyCheckBox.setChecked(true);
                PrivacyPrefs.setPrivacyAgreed(true);
                PrivacyPrefs.setShowPrivacyDialog(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If other activities remain or no school is cached, the page simply finishes and the
        // previous screen returns, unless exitAllOnBack is set; then the stack is cleared and the
        // main route opens. When this is the only activity and a school is cached, the main route
        // always opens, after clearing the stack if the flag is set.
        if (BaselibarayApplication.getApplication().getActivitiesNum() > 1 || SchoolEntityCache.isEmpty()) {
            if (exitAllOnBack) {
                BaseApplication.getApplication().finishAllActivities();
                navigateTo(context, RouteKeys.launchMain, null);
            }
        } else {
            if (exitAllOnBack) {
                BaseApplication.getApplication().finishAllActivities();
            }
            navigateTo(context, RouteKeys.launchMain, null);
        }
        // The flag is reset before finishing, so it lasts through only one back action.
        exitAllOnBack = false;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled chooser, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 110:
                // A new school was chosen: the cache is reloaded from its store and the page
                // re-skinned. Back will then clear the whole stack, so screens themed for the old
                // school are closed.
                exitAllOnBack = true;
                SchoolEntityCache.reload();
                applyTheme();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether this device is verified. When it is not, the verified state is set
     * to false and a dialog that cannot be closed by an outside touch is shown; its confirm clears
     * the stack and opens device verification with validation "true". When it is, the state is set
     * to true and the logged-in route opens.
     */
    private void checkDeviceVerify() {
        deviceVerifyModel.requestDeviceVerify(new ObjectResponseCallback<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(String code, String message, String description, Boolean result, Object customTag) {
                if (!result) {
                    Bundle params = new Bundle();
                    params.putString("validation", "true");
                    LoginStateStore.setVerified(false);
                    deviceVerifyDialog = new VerifyTipDialog(context, getString(
                            R.string.mobile_campus_device_verify_tips),
                            new VerifyTipDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    BaselibarayApplication.getApplication().finishAllActivities();
                                    navigateTo(context, RouteKeys.verifyDevice, params);
                                }
                            });
                    deviceVerifyDialog.setCanceledOnTouchOutside(false);
                    deviceVerifyDialog.show();
                } else {
                    LoginStateStore.setVerified(true);
                    BaselibarayApplication.getApplication().finishAllActivities();
                    navigateTo(context, RouteKeys.launchLogined, (Bundle) null);
                }
            }
        }).execute();
    }
}
