/*
 * Base for alarm receivers: it reports reminders as enabled and supplies the notification channel
 * id, creating the channel first on Android 8 and later.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.broadcastreceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;

import com.pelnevel.android.lyyd.timetable.R;

/**
 * 闹钟广播的接收者
 */
public abstract class CommomAlarmReceiver extends BroadcastReceiver {

    /**
     * The same id is used to create the channel and is returned to callers.
     */
    private static final String CHANNEL = "course_reminder";

    /** 应用里没有关闭提醒的设置，提醒总是开着 */
    public boolean isAlarmEnabled() {
        return true;
    }

    /** 提醒通知的渠道（Android 8 起需要），返回渠道id */
    protected String reminderChannel(Context context) {
        // Creating a channel with an id that already exists keeps the user's settings, so calling
        // this before every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, context.getString(R.string.wear_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL;
    }
}
