/*
 * Registers seven activity routes under the "my" group into the atlas map passed to loadInto,
 * keyed by path, each RouteMeta carrying the activity class to start. Because Map.put replaces an
 * existing value, a repeated key would keep only the last entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnevel.android.report.mobile_campus.module.my.view.AboutAppActivity;
import com.pelnevel.android.report.mobile_campus.module.my.view.FileManagerActivity;
import com.pelnevel.android.report.mobile_campus.module.my.view.FontSizeSettingActivity;
import com.pelnevel.android.report.mobile_campus.module.my.view.MobileCampusBindPhoneActivity;
import com.pelnevel.android.report.mobile_campus.module.my.view.MobileCampusInputEmailActivity;
import com.pelnevel.android.report.mobile_campus.module.my.view.MobileCampusInputPhoneActivity;
import com.pelnevel.android.report.mobile_campus.module.my.view.SettingActivity;

import java.util.Map;

public class ARouter$$Group$$my implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/my/about", RouteMeta.build(RouteType.ACTIVITY, AboutAppActivity.class, "/my/about", "my", null, -1, Integer.MIN_VALUE));
        // bindemail_main and the two bindphone keys below are separate paths, each leading to a
        // different activity class.
        atlas.put("/my/bindemail_main", RouteMeta.build(RouteType.ACTIVITY, MobileCampusInputEmailActivity.class, "/my/bindemail_main", "my", null, -1, Integer.MIN_VALUE));
        atlas.put("/my/bindphone", RouteMeta.build(RouteType.ACTIVITY, MobileCampusBindPhoneActivity.class, "/my/bindphone", "my", null, -1, Integer.MIN_VALUE));
        atlas.put("/my/bindphone_main", RouteMeta.build(RouteType.ACTIVITY, MobileCampusInputPhoneActivity.class, "/my/bindphone_main", "my", null, -1, Integer.MIN_VALUE));
        // The map key keeps its capital M, but the path stored in RouteMeta is all lower case
        // (/my/filemanager), so a lookup in this map needs the key's exact case.
        atlas.put("/my/fileManager", RouteMeta.build(RouteType.ACTIVITY, FileManagerActivity.class, "/my/filemanager", "my", null, -1, Integer.MIN_VALUE));
        // The same case split applies here: the key is /my/fontSizeSetting and the stored path is
        // /my/fontsizesetting.
        atlas.put("/my/fontSizeSetting", RouteMeta.build(RouteType.ACTIVITY, FontSizeSettingActivity.class, "/my/fontsizesetting", "my", null, -1, Integer.MIN_VALUE));
        atlas.put("/my/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/my/setting", "my", null, -1, Integer.MIN_VALUE));
    }
}
