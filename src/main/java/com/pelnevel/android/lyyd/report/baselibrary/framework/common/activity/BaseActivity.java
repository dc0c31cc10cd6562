/*
 * Activity base that scales fonts by the application setting, then runs a fixed chain of
 * overridable hooks in onCreate. The chain covers intent checks that can finish the page, wrapping
 * the layout under a generated toolbar, toolbar hooks, view hooks, title-bar hooks, listener
 * hooks, data loading and onPrepare. It also offers helpers for navigation, toasts, a loading
 * dialog, and MultiStateView state switching with a retry hook. Runtime permission requests keep
 * their callbacks per request code in permissionCallbacks until the result arrives. Several hooks
 * with different names run at the same stage, so a subclass overrides whichever name it uses.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.permission.PermissionCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描 述：Activity基类。onCreate里按固定顺序调用各个钩子：
 * 解析Intent（返回false时关闭页面）→ 设置布局 → 标题栏 → 初始化视图 → setTitleBar、setupActionBar → 监听 → 数据 → onPrepare。
 * 子类用到的每一种钩子名称都在这里声明，并且只调用一次。
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityStarter {

    protected Context context;
    protected Toolbar toolbar;
    protected ToolbarHelper toolbarHelper;

    /**
     * Bound to the main looper, so runnables passed to runDelayed run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pending permission callbacks keyed by request code. An entry is removed when its result
     * arrives, and reusing a code before then replaces the earlier callback.
     */
    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // 按应用的字体缩放比例显示文字
        BaselibarayApplication app = BaselibarayApplication.getApplication();
        // A missing application instance or a non-positive scale leaves the system font scale
        // unchanged.
        float fontScale = app == null ? 1.0f : app.getFontSize();
        // Works on a copy so the base context's own configuration object is left as it is.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        if (fontScale > 0 && configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            // Example: an app scale of 1.2 with a system scale of 1.0 wraps the base in a context
            // whose resources use 1.2; equal scales keep the original context.
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A missing intent is replaced by an empty one, so the intent hooks never receive null.
        Intent intent = getIntent() == null ? new Intent() : getIntent();
        // Short-circuit evaluation means that once a hook returns false, the later hooks are not
        // called and no layout or view hook runs.
        if (!handleIntent(intent) || !parseIntent(intent) || !checkIntent(intent)) {
            finish();
            return;
        }
        // getLayoutId wins when non-zero. When both are zero, no content view or toolbar is
        // created, toolbarHelper stays null and the title-bar hooks are skipped.
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (layoutId != 0) {
            setContentLayout(layoutId);
            setupToolbarHooks();
        }
        initView();
        initViews();
        setupViews();
        // setTitleBar、setupActionBar的页面在里面用到初始化后的视图和Intent里的数据
        if (toolbarHelper != null) {
            setTitleBar(toolbarHelper);
            setupActionBar(toolbarHelper);
        }
        initListener();
        initListeners();
        bindListeners();
        setListeners();
        setupListeners();
        initData();
        // initData may call finish, in which case onPrepare is skipped.
        if (!isFinishing()) {
            onPrepare();
        }
    }

    /** 布局外面包一层标题栏，标题栏在设置了标题后才显示 */
    private void setContentLayout(int layoutId) {
        // The root is a vertical LinearLayout: the toolbar first, then the inflated layout with
        // height 0 and weight 1 so it fills the rest of the screen.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        // Besides setTitle, ToolbarHelper.setRightText also makes the toolbar visible.
        toolbar.setVisibility(View.GONE);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = getLayoutInflater().inflate(layoutId, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in title is hidden because ToolbarHelper draws its own centred title view.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow behaves like the back key.
                onBackPressed();
            }
        });
        toolbarHelper = new ToolbarHelper(toolbar);
    }

    private void setupToolbarHooks() {
        // getTitleText takes precedence. When both return null, the toolbar stays hidden unless a
        // later hook shows it.
        String title = getTitleText() != null ? getTitleText() : getToolbarTitle();
        if (title != null) {
            toolbarHelper.setTitle(title);
        }
        initToolbar(toolbarHelper);
        setupToolbar(toolbarHelper);
        setupTitleBar(toolbarHelper);
        // Runs the ToolbarConfig overload after the three helper hooks, giving title-only pages a
        // narrower wrapper over the same helper.
        initToolbar(new ToolbarConfig(toolbarHelper));
    }

    // ---------------------------------------------------------------- 子类钩子

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    public String getPageName() {
        return null;
    }

    public String getTitleText() {
        return null;
    }

    public String getToolbarTitle() {
        return null;
    }

    public boolean handleIntent(Intent intent) {
        return true;
    }

    public boolean parseIntent(Intent intent) {
        return true;
    }

    public boolean checkIntent(Intent intent) {
        return true;
    }

    public void initToolbar(ToolbarHelper toolbar) {
    }

    public void setupToolbar(ToolbarHelper toolbar) {
    }

    public void setTitleBar(ToolbarHelper toolbar) {
    }

    public void setupTitleBar(ToolbarHelper toolbar) {
    }

    public void setupActionBar(ToolbarHelper toolbar) {
    }

    public void initToolbar(ToolbarConfig config) {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void setupViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void setListeners() {
    }

    public void setupListeners() {
    }

    public void initData() {
    }

    public void onPrepare() {
    }

    /** 状态页的提示语，null时用默认文字 */
    public String getStatusHint() {
        return null;
    }

    /** 错误状态页点击重试 */
    public void onRetry() {
    }

    public void startRefresh() {
        // Only sets the refreshing flag; onRefreshFinished clears it again.
        refreshing = true;
    }

    public void onRefreshFinished() {
        refreshing = false;
    }

    protected boolean refreshing;

    // ---------------------------------------------------------------- 视图与导航

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** 通过路由打开页面 */
    public void navigateTo(Context context, String path, Bundle bundle) {
        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build(path).with(bundle).greenChannel().navigation(context);
    }

    public void openPage(Class<?> page) {
        startActivity(new Intent(this, page));
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /** 关闭页面，animate为true时淡出 */
    public void finishWithAnimation(boolean animate) {
        // Calls super.finish directly, bypassing any finish override. The transition is set right
        // after finishing so that it applies to this exit.
        super.finish();
        if (animate) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // Passing 0, 0 turns off the exit animation.
            overridePendingTransition(0, 0);
        }
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    // ---------------------------------------------------------------- 提示与状态

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int duration) {
        // Uses the application context so the toast does not hold this activity.
        Toast.makeText(getApplicationContext(), message, duration).show();
    }

    public void showLoading() {
        LoadingDialogUtils.show(this, true);
    }

    public void dismissLoading() {
        LoadingDialogUtils.dismiss(this);
    }

    public void showLoading(MultiStateView view) {
        showState(view, Page.LOADING);
    }

    public void showContent(MultiStateView view) {
        showState(view, Page.CONTENT);
    }

    public void showEmpty(MultiStateView view) {
        showState(view, Page.EMPTY);
    }

    public void showError(MultiStateView view) {
        showState(view, Page.ERROR);
    }

    public void showState(MultiStateView view, Page page) {
        if (view == null) {
            return;
        }
        // The activity's hint is attached only when the page carries none and is not CONTENT.
        // Example: ERROR with hint "x" becomes a new ERROR page with extra "x", while the shared
        // constant stays unchanged.
        if (page.getExtra() == null && page != Page.CONTENT && getStatusHint() != null) {
            page = page.extra(getStatusHint());
        }
        // The retry listener is reset on every call and forwards to onRetry.
        view.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        view.show(page);
    }

    // ---------------------------------------------------------------- 权限

    /** 申请清单里声明的危险权限，都已授予时直接回调 */
    public void requestPermission(int requestCode, PermissionCallback callback) {
        // Checks every dangerous permission the app declares, not a caller-chosen list, and
        // collects those not yet granted.
        List<String> missing = new ArrayList<>();
        for (String permission : getDeclaredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With nothing missing, the callback runs synchronously with the full declared list,
            // and nothing is stored.
            callback.onGranted(requestCode, getDeclaredPermissions());
            return;
        }
        // Stored before requesting so that onRequestPermissionsResult can find it by the same
        // code.
        permissionCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
    }

    private List<String> getDeclaredPermissions() {
        List<String> result = new ArrayList<>();
        String[] requested = null;
        try {
            // A lookup failure leaves requested null, which the loop below treats as no
            // permissions.
            requested = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        for (String permission : requested == null ? new String[0] : requested) {
            try {
                // Only permissions whose protectionLevel equals PROTECTION_DANGEROUS exactly are
                // kept.
                if (getPackageManager().getPermissionInfo(permission, 0).protectionLevel
                        == android.content.pm.PermissionInfo.PROTECTION_DANGEROUS) {
                    result.add(permission);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // 系统不认识的权限不需要申请
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fetched and deleted before use, so each stored callback fires at most once.
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        permissionCallbacks.delete(requestCode);
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied, so a short result array
            // never reads as a grant.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            // Reports the permissions actually asked for in this request, which can be fewer than
            // the declared list passed when nothing was missing.
            callback.onGranted(requestCode, Arrays.asList(permissions));
        } else {
            callback.onDenied(requestCode, denied);
        }
    }
}
