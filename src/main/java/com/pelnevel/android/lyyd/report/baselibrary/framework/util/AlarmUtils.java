/*
 * Schedules broadcast alarms through AlarmManager. Each PendingIntent is restricted to this
 * package and keyed by its request code, so rescheduling with the same code and intent replaces
 * the earlier alarm. scheduleAlarm sets a repeating alarm from the next occurrence of a time of
 * day. buildAlarmFlags and sendAlarmBroadcast work as a pair: the first computes today's trigger
 * time or -1, and the second sets a one-minute window alarm for it.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * 广播闹钟（只发给本应用）
 */
public class AlarmUtils {

    /**
     * One hour in milliseconds; it is long, so products with it are computed in long arithmetic.
     */
    private static final long HOUR = 60L * 60 * 1000;

    /** 一次性闹钟的请求码，每用一个加一 */
    public static int requestCode = 1000;

    /** 从下一个 hour:minute:second 起每 intervalHours 小时重复的闹钟；hour 不早于 stopHour 时不设 */
    public static void scheduleAlarm(Context context, String action, int requestCode, int hour, int minute, int second, int intervalHours, int stopHour) {
        // Example: hour 22 with stopHour 22 sets nothing, because only hours strictly before
        // stopHour are scheduled.
        if (hour >= stopHour) {
            return;
        }
        Calendar at = today(hour, minute, second);
        // A time already past today, or exactly now, moves to tomorrow; for example, 08:00
        // requested at 09:30 first fires tomorrow at 08:00.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Example: an intervalHours of 24 gives 86,400,000 ms between repeats.
        manager(context).setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), intervalHours * HOUR,
                broadcast(context, new Intent(action), requestCode));
    }

    /** 今天 hour:minute:second 的时刻；已过去或 hour 不早于 stopHour 时为 -1 */
    public static long buildAlarmFlags(int hour, int minute, int second, int stopHour) {
        long at = today(hour, minute, second).getTimeInMillis();
        // Unlike scheduleAlarm, a time that has passed is not moved to tomorrow; it yields -1.
        return hour >= stopHour || at <= System.currentTimeMillis() ? -1 : at;
    }

    /** 在 triggerAt（buildAlarmFlags 的结果）发出 intent；-1 时不设 */
    public static void sendAlarmBroadcast(Context context, Intent intent, int requestCode, long triggerAt) {
        if (triggerAt < 0) {
            return;
        }
        // 不要求精确闹钟权限，一分钟之内送达
        manager(context).setWindow(AlarmManager.RTC_WAKEUP, triggerAt, 60 * 1000, broadcast(context, intent, requestCode));
    }

    /**
     * Starts from now in the default time zone and overwrites the time fields, so the date stays
     * today unless a value out of range, such as hour 24, rolls it over.
     */
    private static Calendar today(int hour, int minute, int second) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, second);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    private static PendingIntent broadcast(Context context, Intent intent, int requestCode) {
        // Makes the broadcast explicit to this app; note that this changes the caller's intent.
        intent.setPackage(context.getPackageName());
        // FLAG_IMMUTABLE satisfies newer platform releases, which require a mutability flag.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager manager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
