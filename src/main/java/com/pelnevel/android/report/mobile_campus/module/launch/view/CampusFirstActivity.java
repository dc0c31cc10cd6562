/*
 * Routes the app's entry point and has no layout of its own. A logged-in user goes to the
 * logged-in launch route with any push payload forwarded. A multi-school build with no cached
 * school goes to school selection with the isFirst flag set, which is the same extra
 * ChooseSchoolActivity reads. Anything else goes to the common launch route. The activity finishes
 * right after navigating so that it is not left in the back stack.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.content.Intent;
import android.os.Bundle;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.app.AppConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.report.mobile_campus.commond.jpush.JPushExtraBean;

public class CampusFirstActivity extends BaseActivityEx {

    private JPushExtraBean jpushExtra;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean parseIntent(Intent intent) {

        // The push payload may be absent, in which case null is forwarded unchanged.
        jpushExtra = (JPushExtraBean) intent.getSerializableExtra("jpush_extra");

        return true;
    }

    @Override
    public void initViews() {
        if (LoginState.isLogin()) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("jpush_extra", jpushExtra);
            navigateTo(context, RouteKeys.launchLogined, bundle);
            
        } else if (AppConstant.IS_MULTI_SCHOOL && SchoolEntityCache.isEmpty()) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("isFirst",true);
            navigateTo(context, RouteKeys.launchChosen, bundle);

        } else {

            navigateTo(context, RouteKeys.launchCommon, null);
        }
        finish();
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }
}
