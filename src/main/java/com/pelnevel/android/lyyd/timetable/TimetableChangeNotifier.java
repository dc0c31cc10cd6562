/*
 * Sends the refresh broadcast that tells listeners the timetable changed.
 */
package com.pelnevel.android.lyyd.timetable;

import android.content.Context;
import android.content.Intent;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;

/**
 * 课表有变化（删除、修改、新增课程，本机课表重新下载）时在应用内广播，课表页和桌面小组件据此刷新
 */
public class TimetableChangeNotifier {

    public static void notifyChanged(Context context) {
        // setPackage limits delivery to receivers in this app's own package.
        context.sendBroadcast(new Intent(NormalConstant.ACTION_REFRESH_WIDGET).setPackage(context.getPackageName()));
    }
}
