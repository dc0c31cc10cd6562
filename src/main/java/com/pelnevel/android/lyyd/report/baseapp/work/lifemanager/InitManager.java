/*
 * Staged setup contract: at application creation, at login and at the main screen, plus the launch
 * class of the shell.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager;

import android.app.Application;

/**
 * 应用各阶段的初始化
 */
public interface InitManager {
    void initAtCreate(Application app);

    void initAtLogin(Application app);

    void initAtMain(Application app, Object onInitTo);

    Class getShellLaunchClass();
}
