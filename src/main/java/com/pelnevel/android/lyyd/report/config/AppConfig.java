/*
 * Static app-wide settings: the page opened after the launch checks, and a factory that hands out
 * the init and logout managers.
 */
package com.pelnevel.android.lyyd.report.config;

import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.AppLifecycle;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.InitManager;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.LifeManagerFactory;
import com.pelnevel.android.report.mobile_campus.module.launch.view.CampusFirstActivity;

/**
 * 描 述：应用配置，提供各阶段的管理器和导航页之后打开的页面
 */
public class AppConfig {

    /** 导航页校验通过后打开的页面 */
    public static final Class<?> mainPage = CampusFirstActivity.class;

    /**
     * Each call creates a new manager instance; nothing is cached here.
     */
    public static final LifeManagerFactory lifeManagerFactory = new LifeManagerFactory() {
        @Override
        public InitManager getInitManager() {
            return new AppInitManager();
        }

        @Override
        public AppLifecycle getLogoutManager() {
            return new AppLogoutManager();
        }
    };
}
