/*
 * Gives business pages alternative method names over BaseActivity. Each method forwards to one
 * inherited call for routing, starting intents, permission requests, MultiStateView state
 * switching or toasts, and adds no state of its own. The only method with logic of its own reads
 * trimmed text from a TextInputEditText.
 */
package com.pelnevel.android.lyyd.base.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.widget.Toast;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.permission.PermissionCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;

/**
 * 描 述：业务页面的基类，在BaseActivity之上补充业务页面常用的导航、状态页和提示
 */
public abstract class BaseActivityEx extends BaseActivity {

    /** 与navigateTo相同 */
    public void openRoute(Context context, String path, Bundle bundle) {
        navigateTo(context, path, bundle);
    }

    /** 与navigateTo相同 */
    public void routeTo(Activity activity, String path, Bundle bundle) {
        navigateTo(activity, path, bundle);
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /** 申请清单里声明的危险权限 */
    public void checkPermissions(PermissionCallback callback) {
        // Always uses request code 0, so every permission request started here shares that code.
        requestPermission(0, callback);
    }

    public void showContentView(MultiStateView view) {
        showContent(view);
    }

    public void showEmptyView(MultiStateView view) {
        showEmpty(view);
    }

    public void showErrorView(MultiStateView view) {
        showError(view);
    }

    public void showLoadingView(MultiStateView view) {
        showLoading(view);
    }

    public void showSuccessToast(String message) {
        showToast(message);
    }

    public void showMessage(String message) {
        // Passes Toast.LENGTH_LONG explicitly, while showSuccessToast leaves the duration to the
        // one-argument showToast.
        showToast(message, Toast.LENGTH_LONG);
    }

    /** 输入框去掉首尾空白后的文字 */
    public String getInputText(TextInputEditText editText) {
        // getText can be null, and that case gives "". Whitespace-only input also gives "", and "
        // abc " gives "abc".
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
