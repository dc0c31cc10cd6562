/*
 * Sets up course reminder alarms. After its argument check, sendCourseWearAlarms first registers
 * the repeating NormalConstant.TIMETABLE_WEAR_ALARM_ACTION alarm, then, from local hour 3 on,
 * sends one alarm per section for 15 minutes before its start. Per-section intents carry the start
 * time as "StartTime"; TimeTableWearAlarmReceiver shows a reminder for those and re-arms through
 * this method for intents without it.
 */
package com.pelnevel.android.lyyd.timetable.wear;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.CourseSectionsEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AlarmUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmBroadcastSender extends AlarmUtils {
    public static void sendCourseWearAlarms(Context context, String action, SparseArray<CourseSectionsEntity> courseSections, int stopCount) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        //3点重新启动
        AlarmUtils.scheduleAlarm(context, NormalConstant.TIMETABLE_WEAR_ALARM_ACTION, 102, 3, 0, 0, 24, 24);
        // The repeating alarm is registered before this check, so it stays set even without a
        // section table.
        if (null == courseSections) {
            return;
        }
        // If the current hour cannot be parsed, no section alarms are sent.
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        int currentHour;
        try {
            currentHour = Integer.parseInt(hourFormat.format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            return;
        }

        if (currentHour < 3) { //3点之后再发送闹钟广播
            return;
        }

        for (int currentCourseIndex = 0; currentCourseIndex < courseSections.size(); currentCourseIndex++) {
            CourseSectionsEntity sectionsEntity = courseSections.get(courseSections.keyAt(currentCourseIndex));
            try {
                // A start time not of the form "HH:mm" splits into other than 2 parts and is
                // skipped; a null one throws and is logged below.
                String[] sksj = sectionsEntity.getSksj().split(":");//xx:xx
                if (sksj.length == 2) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Calendar calendar = Calendar.getInstance();
                    int hour = Integer.parseInt(sksj[0]);
                    int minute = Integer.parseInt(sksj[1]);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    // Example: 08:00 gives 07:45; 00:10 rolls into the previous day and gives
                    // 23:55, and only hour and minute are kept.
                    calendar.add(Calendar.MINUTE, -15);//上课前15分钟提醒
                    String[] alarmTime = sdf.format(calendar.getTime()).split(":");
                    int alarmHour = Integer.parseInt(alarmTime[0]);
                    int alarmMinute = Integer.parseInt(alarmTime[1]);
                    Intent intent = new Intent(action);
                    intent.putExtra("StartTime", sectionsEntity.getSksj());
                    // requestCode grows by one per section sent; "StartTime" keeps the unshifted
                    // class time that the receiver compares with the section table.
                    AlarmUtils.sendAlarmBroadcast(context, intent, requestCode++, AlarmUtils.buildAlarmFlags(alarmHour, alarmMinute, 0, stopCount));
                }
            } catch (Exception e) {
                String ex = e.toString();
                AppLogger.d(AlarmBroadcastSender.class, "method sendAlarmBroadcastForCourseWear:" + ex);
            }
        }
    }

}
