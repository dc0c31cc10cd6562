/*
 * Runs the app's startup, login and main-page hooks. At creation it starts ARouter and the VPN
 * manager, then registers every route group listed by the generated root table of each module in
 * ROUTE_MODULES. After login it schedules course alarms for the wearable from the current section
 * times.
 */
package com.pelnevel.android.lyyd.report.config;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.InitManager;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;
import com.pelnevel.android.lyyd.report.modules.vpn.trx.TrxVpnController;
import com.pelnevel.android.lyyd.timetable.wear.AlarmBroadcastSender;
import com.pelnevel.android.report.mobile_campus.module.launch.view.CampusFirstActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 描 述：应用启动、登录后和进入主页时的初始化
 */
public class AppInitManager implements InitManager {

    /**
     * The module name is appended to this prefix to form the class name of that module's root
     * table.
     */
    private static final String ROUTE_ROOT = "com.alibaba.android.arouter.routes.ARouter$$Root$$";
    /** 应用的各个模块 */
    private static final String[] ROUTE_MODULES = {"app_ybg", "mobile_campus"};

    @Override
    public void initAtCreate(Application app) {
        ARouter.init(app);
        VpnManager.createInstance(TrxVpnController.class);
        // 每个模块生成一个根表（ARouter$$Root$$模块名），根表列出的分组都通过ARouter的公开接口注册
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        for (String module : ROUTE_MODULES) {
            try {
                ((IRouteRoot) Class.forName(ROUTE_ROOT + module).newInstance()).loadInto(groups);
            } catch (ReflectiveOperationException e) {
                // A module without a generated root is logged and skipped, so startup goes on
                // without its routes.
                AppLogger.error(AppInitManager.class, "no route root for module " + module);
            }
        }
        for (Class<? extends IRouteGroup> group : groups.values()) {
            try {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            } catch (ReflectiveOperationException e) {
                // Unlike a missing root, a group that cannot be instantiated stops startup.
                throw new IllegalStateException("route group " + group, e);
            }
        }
    }

    @Override
    public void initAtLogin(Application app) {
        AlarmBroadcastSender.sendCourseWearAlarms(app, NormalConstant.TIMETABLE_WEAR_ALARM_ACTION, WeekCalculator.getCourseSections(), 24);
    }

    /**
     * Nothing is done on entering the main page.
     */
    @Override
    public void initAtMain(Application app, Object onInitTo) {
    }

    /**
     * The same page as AppConfig.mainPage.
     */
    @Override
    public Class getShellLaunchClass() {
        return CampusFirstActivity.class;
    }
}
