/*
 * Registers five activity routes under the "launch" group. loadInto puts each path string into the
 * supplied atlas map with a RouteMeta naming the activity class to start, so the router can
 * resolve a path such as /launch/main to MainActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnevel.android.report.mobile_campus.module.MainActivity;
import com.pelnevel.android.report.mobile_campus.module.launch.view.ChooseSchoolActivity;
import com.pelnevel.android.report.mobile_campus.module.launch.view.CommonLaunchActivity;
import com.pelnevel.android.report.mobile_campus.module.launch.view.LoginedLaunchActivity;
import com.pelnevel.android.report.mobile_campus.module.launch.view.MobileCampusLoginNewActivity;

import java.util.Map;

public class ARouter$$Group$$launch implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each entry passes, in order: route type, destination class, path, group name, no
        // parameter-type map, priority -1, and extra flags Integer.MIN_VALUE. The group name
        // equals the path's first segment.
        atlas.put("/launch/chosen", RouteMeta.build(RouteType.ACTIVITY, ChooseSchoolActivity.class, "/launch/chosen", "launch", null, -1, Integer.MIN_VALUE));
        atlas.put("/launch/common", RouteMeta.build(RouteType.ACTIVITY, CommonLaunchActivity.class, "/launch/common", "launch", null, -1, Integer.MIN_VALUE));
        atlas.put("/launch/logined", RouteMeta.build(RouteType.ACTIVITY, LoginedLaunchActivity.class, "/launch/logined", "launch", null, -1, Integer.MIN_VALUE));
        atlas.put("/launch/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/launch/main", "launch", null, -1, Integer.MIN_VALUE));
        atlas.put("/launch/newlogin", RouteMeta.build(RouteType.ACTIVITY, MobileCampusLoginNewActivity.class, "/launch/newlogin", "launch", null, -1, Integer.MIN_VALUE));
    }
}
