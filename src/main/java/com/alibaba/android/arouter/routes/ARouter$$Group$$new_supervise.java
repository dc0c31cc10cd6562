/*
 * Registers the two activity routes of the "new_supervise" group, evaluate and finished, into the
 * atlas map, each keyed by the same path string it stores in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnevel.android.lyyd.report.modules.supervise.view.NewSuperviseEvaluateActivity;
import com.pelnevel.android.lyyd.report.modules.supervise.view.NewSuperviseLectureFinishActivity;

import java.util.Map;

public class ARouter$$Group$$new_supervise implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // This group is the one listed by the app_ybg root, so its routes reach the atlas through
        // that root.
        atlas.put("/new_supervise/evaluate", RouteMeta.build(RouteType.ACTIVITY, NewSuperviseEvaluateActivity.class, "/new_supervise/evaluate", "new_supervise", null, -1, Integer.MIN_VALUE));
        atlas.put("/new_supervise/finished", RouteMeta.build(RouteType.ACTIVITY, NewSuperviseLectureFinishActivity.class, "/new_supervise/finished", "new_supervise", null, -1, Integer.MIN_VALUE));
    }
}
