/*
 * Maps the group name new_supervise to its group class, so the router can call that class's
 * loadInto to fill in the group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app_ybg implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("new_supervise", ARouter$$Group$$new_supervise.class);
    }
}
