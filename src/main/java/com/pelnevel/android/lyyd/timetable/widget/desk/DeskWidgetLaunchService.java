/*
 * Receives widget arrow taps that are started as a service. It rebroadcasts a copy of each intent,
 * with its action and extras, explicitly to a single widget provider, then stops.
 */
package com.pelnevel.android.lyyd.timetable.widget.desk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;

/**
 * 桌面小组件箭头的点击（PendingIntent.getService）：把动作和附加数据（pos / today / page）原样转给对应的小组件
 */
public class DeskWidgetLaunchService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            // Previous-course and next-course actions go to the day widget, and every other action
            // goes to the week widget.
            boolean dayWidget = NormalConstant.ACTION_PREVIOUS_COURSE.equals(action) || NormalConstant.ACTION_NEXT_COURSE.equals(action);
            Class<?> provider = dayWidget ? DayCourseWidgetProvider.class : WeekCourseWidgetProvider.class;
            // Copying the intent keeps its action and extras, and setting the component makes the
            // broadcast explicit.
            sendBroadcast(new Intent(intent).setComponent(new ComponentName(this, provider)));
        }
        // Stops after each command. START_NOT_STICKY keeps the system from restarting the service
        // after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
