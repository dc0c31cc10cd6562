/*
 * Application subclass that sets up the process at startup. It installs MultiDex and returns
 * AppConfig's life manager factory to the base class, and it reports the font size kept by
 * FontSizeHelper. After the base onCreate, it suppresses the platform's hidden-API warning dialog
 * by reflection and registers a global crash handler.
 */
package com.pelnevel.android.lyyd.report.config.dispatch;

import android.support.multidex.MultiDex;

import com.pelnevel.android.lyyd.base.font.FontSizeHelper;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.LifeManagerFactory;
import com.pelnevel.android.lyyd.report.config.AppConfig;
import com.topsec.sslvpn.util.CrashHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描 述： 应用程序入口，初始化用到的第三方SDK或组件
 */

public class MyApplication extends BaseApplication {

    @Override
    protected LifeManagerFactory initApplicationAndLifeManagerFactory() {
        // MultiDex is installed in this hook so that classes in secondary dex files can be loaded
        // before the returned factory is used.
        MultiDex.install(this);
        return AppConfig.lifeManagerFactory;
    }

    @Override
    public float getFontSize() {
        return FontSizeHelper.getFontSize();
    }

    @Override
    public void onCreate() {
        // The base onCreate runs first, and the reflection step and crash handler are set up after
        // it.
        super.onCreate();
        // 设置Android 9.0 版本禁止弹出未授权警告框
        closeAndroidPDialog();
        //注册全局异常捕获
        CrashHandler.Initialize(this.getApplicationContext());
    }

    /**
     * 设置Android 9.0 版本禁止弹出未授权警告框
     */
    private void closeAndroidPDialog(){
        try {
            // Each reflective block has its own try, so an exception here, such as a missing
            // class, only prints a stack trace and the second block still runs.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is a static method, so invoke is called with null as the
            // receiver.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting mHiddenApiWarningShown to true on the current ActivityThread makes the
            // framework treat the warning as already shown, so the dialog is not raised.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
