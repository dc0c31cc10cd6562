/*
 * Supplies the init and lifecycle managers that BaseApplication requests once at startup.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager;

public interface LifeManagerFactory {
	InitManager getInitManager();
	AppLifecycle getLogoutManager();
}
