/*
 * Handles each broadcast of the timetable wear alarm action, after checking that alarms are
 * enabled and a user is logged in. An intent carrying "StartTime" is a course reminder: the
 * current teaching week's courses are queried and posted to the handler, which picks today's
 * courses whose first section starts at that time and posts a wear-extended notification for each.
 * An intent without it re-arms all per-section alarms through AlarmBroadcastSender. termParams,
 * courseSections, context and startTime are set in onReceive and read later by the handler path,
 * so they hold whatever the latest broadcast stored.
 */
package com.pelnevel.android.lyyd.timetable.wear;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.broadcastreceiver.CommomAlarmReceiver;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.CourseSectionsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.view.CourseDetailActivity;

import java.util.Date;
import java.util.List;

/**
 * 课程提醒闹钟广播接收者，发送信息到手表端
 */
public class TimeTableWearAlarmReceiver extends CommomAlarmReceiver {
    /**
     * Compared by string equality with each section's start time, so it must use the same format
     * as the section table, which AlarmBroadcastSender copies verbatim into the intent.
     */
    private String startTime = "";//上课闹钟开始上课时间
    /**
     * Added to each notification id; grows for the lifetime of this receiver instance.
     */
    private int shownCount = 0;//本次闹钟已发出的通知数

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isAlarmEnabled() || !LoginState.isLogin()) {
            return;
        }
        this.context = context;
        termParams = WeekCalculator.getTermParams("", "");//不根据具体学生进入的课表，不传递学年学期参数
        courseSections = WeekCalculator.getCourseSections();
        startTime = intent.getStringExtra("StartTime");
        if (!TextUtils.isEmpty(startTime)) {
            if (hasTermParams() && !TextUtils.isEmpty(termParams.getKsrq())) {
                // A week index of -1 means today lies outside the term and no reminder is shown;
                // the index is 0-based while the query takes a 1-based week number, e.g. index 0
                // becomes "1".
                int curWeekOfTermIndex = WeekCalculator.getWeekIndex(termParams, new Date(System.currentTimeMillis()));//获取当前周
                if (-1 != curWeekOfTermIndex) {
                    if (null != handler) {
                        // The course query runs here in onReceive; only its result goes through
                        // the handler, whose handleMessage runs later on the looper the handler
                        // was created on.
                        handler.obtainMessage(5648681
                                , WeekCalculator.queryCourses(termParams.getXn(), termParams.getXq(), (curWeekOfTermIndex + 1) + "", WeekCalculator.getCurrentWeekday())).sendToTarget();
                    }
                }
            }
        } else {
            // Without term parameters nothing is re-armed.
            if (hasTermParams()) {
                //没有上课时间时，重新设置各节课的提醒闹钟
                AlarmBroadcastSender.sendCourseWearAlarms(context, NormalConstant.TIMETABLE_WEAR_ALARM_ACTION, courseSections, 24);
            }
        }
    }

    private TermParamsEntity termParams;
    private Context context;
    private SparseArray<CourseSectionsEntity> courseSections;

    /**
     * Built by the field initializer, so it is bound to the looper of the thread that constructs
     * the receiver.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5648681://获取到当前周的课程信息
                    try {
                        // Unchecked cast; a payload of another type fails here or inside
                        // handleCourses and is caught below, so the broadcast ends without a
                        // notification.
                        List<SingleDayCourseEntity> singleDayCourseList = (List<SingleDayCourseEntity>) msg.obj;
                        if (WeekCalculator.isCourseListValid(singleDayCourseList)) {
                            handleCourses(singleDayCourseList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void handleCourses(List<SingleDayCourseEntity> singleDayCourseList) {

        // Context and login are checked again because this runs from the handler after onReceive
        // has returned.
        if (null != context && hasTermParams() && LoginState.isLogin()) {
            int todayOfWeek = WeekCalculator.getCurrentWeekday();
            for (SingleDayCourseEntity singleDayCourseEntity : singleDayCourseList) {
                // Only the first day entry matching today's weekday is processed; the break below
                // ends the search.
                if (singleDayCourseEntity.getCurDayOfWeek() == todayOfWeek) {
                    List<ScheduleOfTermEntity> todayCoursesList = singleDayCourseEntity.getCourseList();
                    String sksj = "";
                    String xksj = "";
                    for (ScheduleOfTermEntity scheduleOfTermEntity : todayCoursesList) {
                        String ksjc = scheduleOfTermEntity.getKsjc();//开始节次
                        String jsjc = scheduleOfTermEntity.getJsjc();//结束节次
                        try {
                            int ksjcInt = Integer.parseInt(ksjc);
                            int jsjcInt = Integer.parseInt(jsjc);
                            // Both section numbers index courseSections; a missing section or an
                            // unparsable number throws and is caught, skipping just this course.
                            sksj = courseSections.get(ksjcInt).getSksj();//上课时间
                            if (startTime.equals(sksj)) {//当前上课时间 = 闹钟启动时，说明当前状态小于等于上课时间，发送通知
                                xksj = courseSections.get(jsjcInt).getXksj();//下课时间
                                showCourseNotification(scheduleOfTermEntity, startTime, xksj);//提醒当前节课程,正确的上课信息
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    break;
                }
            }
        }
    }

    private boolean hasTermParams() {
        return null != termParams;
    }

    //Wear端接收信息，发送通知栏信息
    private void showCourseNotification(ScheduleOfTermEntity scheduleOfTermEntity, String sksj, String xksj) {
        // The current millis truncated to int, plus the count already shown by this alarm, gives
        // each notification a new id, so notifications stack instead of replacing each other.
        int notifid = (int) System.currentTimeMillis() + shownCount++;
        // The detail activity receives the course number, the whole entity and a term flag.
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("xlh", scheduleOfTermEntity.getXlh());//选课号
        intent.putExtra("bean", scheduleOfTermEntity).putExtra("term", true);
        // The notification id as request code gives each notification its own PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, notifid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();//通知信息的多行显示
        // Four inbox lines: student nickname, start and end time, place and teacher; the course
        // name is the expanded title.
        inboxStyle.addLine(context.getString(R.string.wear_student, UserCache.getUser().getNickname()));
        inboxStyle.addLine(context.getString(R.string.wear_have_class, sksj, xksj));//时间
        inboxStyle.addLine(context.getString(R.string.wear_class_place) + scheduleOfTermEntity.getSkdd());//地点
        inboxStyle.addLine(context.getString(R.string.wear_class_teacher) + scheduleOfTermEntity.getSkdx());//老师
        inboxStyle.setBigContentTitle(scheduleOfTermEntity.getKcmc());
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, reminderChannel(context))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.waer_background))//通知大图标
                .setStyle(inboxStyle)
                .setSmallIcon(R.drawable.wear_icon)//通知小图标
                .setContentTitle(scheduleOfTermEntity.getKcmc())//通知标题
                .setGroupSummary(true)
                .setContentIntent(pi);
        nb.setAutoCancel(true);
        Notification notification = new NotificationCompat.WearableExtender().extend(nb).build();
        // Posted under the same id used as the PendingIntent request code.
        NotificationManagerCompat.from(context).notify(notifid, notification);
    }

}
