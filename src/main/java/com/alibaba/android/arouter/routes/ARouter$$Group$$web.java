/*
 * Adds the web group's only route to the map ARouter passes in when it loads that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnevel.android.report.mobile_campus.module.app.view.WebPageActivity;

import java.util.Map;

/**
 * Routes of the "web" group.
 */
public class ARouter$$Group$$web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Activity route with path /web/page in group web and no declared parameter types.
        atlas.put("/web/page", RouteMeta.build(RouteType.ACTIVITY, WebPageActivity.class, "/web/page", "web", null, -1, Integer.MIN_VALUE));
    }
}
