/*
 * Abstract Application base that asks its subclass for a LifeManagerFactory in attachBaseContext
 * and keeps the InitManager and AppLifecycle it returns. Android calls attachBaseContext before
 * onCreate, so iInit is already set when onCreate forwards initAtCreate. Each later hook and
 * public method only delegates to one of those two objects, passing the inherited application
 * field.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.lifemanager;

import android.content.Context;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

public abstract class BaseApplication extends BaselibarayApplication {

	private InitManager iInit;
	private AppLifecycle iLogout;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LifeManagerFactory lfeMgrFac = initApplicationAndLifeManagerFactory();

        iInit = lfeMgrFac.getInitManager();
        iLogout = lfeMgrFac.getLogoutManager();
    }

	@Override
	public void onCreate() {
		super.onCreate();
        AppLogger.log( 789, "--onCreate-->" );
		iInit.initAtCreate( application );
	}
	public void initAtLogin(){
		iInit.initAtLogin( application);
	}
	public void initAtMain( Object onInitTo){
		iInit.initAtMain( application, onInitTo );
	}
    public void logout(String msgToUser){
        // The single-argument form passes true, which arrives as keepCache in AppLifecycle.logout.
        logout( msgToUser, true );
    }
    public void logout(String msgToUser, boolean onlyLogout ){
        iLogout.logout( application, msgToUser, onlyLogout);
    }
	public void exitApp(){
		iLogout.exit( application);
	}
	@Override
	public void onTerminate() {
		iLogout.terminate( application );
		super.onTerminate();
	}
	public Class getShellLaunchClass(){
		return iInit.getShellLaunchClass();
	}

	protected abstract LifeManagerFactory initApplicationAndLifeManagerFactory();

}
