/*
 * Declares the logout, exit and terminate operations that BaseApplication forwards with its
 * Application.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager;

import android.app.Application;

public interface AppLifecycle {
    void logout(Application app, String msgToUser, boolean keepCache );
    void exit(Application app);
	void terminate(Application app);
}
