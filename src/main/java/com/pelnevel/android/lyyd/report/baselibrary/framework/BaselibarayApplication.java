/*
 * Application base that publishes itself as a static singleton from attachBaseContext onward. It
 * also keeps a stack of live activities, fed by lifecycle callbacks registered in onCreate. Each
 * created activity is pushed, and removed again when destroyed, so the top is the most recently
 * created activity still alive. The stack backs the finish-all, count and top-activity queries.
 * getFontSize is a hook that BaseActivity reads to scale text.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 描 述：基础库的Application，保存全局实例并记录打开的Activity栈
 */
public class BaselibarayApplication extends Application {

    /**
     * Set in attachBaseContext, so getApplication returns null before then.
     */
    private static BaselibarayApplication instance;

    /** 全局的Application实例，供子类传给各个管理器 */
    protected Application application;

    private final Stack<Activity> activityStack = new Stack<>();

    public static BaselibarayApplication getApplication() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here rather than in onCreate, so getApplication already works before onCreate
        // runs.
        instance = this;
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.push(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the activity wherever it sits, not only from the top, because activities
                // can be destroyed out of order.
                activityStack.remove(activity);
            }

            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
    }

    /** 关闭所有打开的Activity */
    public void finishAllActivities() {
        // Iterates over a copy because the destroy callback also removes entries from the stack;
        // activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once so the count and top queries reflect the finish request without waiting
        // for the destroy callbacks.
        activityStack.clear();
    }

    public int getActivitiesNum() {
        return activityStack.size();
    }

    public Stack<Activity> getActivityStack() {
        // Returns the live stack itself, so any change a caller makes alters the tracking.
        return activityStack;
    }

    /** 栈顶（最近打开）的Activity，没有时为null */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /** 字体缩放比例，子类按用户设置返回 */
    public float getFontSize() {
        return 1.0f;
    }
}
