package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the mobile_campus module: its "launch", "my" and "web" groups.
 */
public class ARouter$$Root$$mobile_campus implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("launch", ARouter$$Group$$launch.class);
        routes.put("my", ARouter$$Group$$my.class);
        routes.put("web", ARouter$$Group$$web.class);
    }
}
