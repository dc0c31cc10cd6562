/*
 * Drives a home-screen widget that shows one of today's courses at a time, with buttons to step to
 * the previous or next one. Each broadcast or update checks login, creates a TimetablePresenter
 * with this object as callback and asks it for term parameters. onCourseSectionsLoaded then works
 * out the teaching week and weekday and takes today's courses either from the cached custom
 * timetable or from the presenter, ending in onScheduleLoaded. The rendering helpers share one
 * RemoteViews object and push it to every instance of this provider. Navigation buttons send the
 * target index as "pos", which onReceive reads back into courseIndex.
 */
package com.pelnevel.android.lyyd.timetable.widget.desk;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.storage.cache.local.CacheStorage;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.presenter.TimetablePresenter;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.callback.TimetableCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.CourseSectionsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfWeekEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.helper.TimetableHelper;
import com.pelnevel.android.lyyd.timetable.entity.BJCache;
import com.pelnevel.android.lyyd.timetable.view.CustomTimetableActivity;
import com.pelnevel.android.lyyd.timetable.view.TimeTableLoginActivity;
import com.pelnevel.android.lyyd.timetable.view.TimetableActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DayCourseWidgetProvider extends AppWidgetProvider implements TimetableCallback{
    /**
     * Set by every framework entry point before any helper runs; used to build intents,
     * RemoteViews and the AppWidgetManager.
     */
    private Context context;
    private TimetablePresenter presenter;
    private TimetableHelper timetableHelper;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Owned copies filled by onScheduleLoaded through clear and addAll, so these lists are never
     * null and never replaced.
     */
    private ArrayList<CourseSectionsEntity> sections = new ArrayList<CourseSectionsEntity>();
    private ArrayList<ScheduleOfTermEntity> dayCourses = new ArrayList<ScheduleOfTermEntity>();
    private TermParamsEntity termParams;
    /**
     * Index into dayCourses of the course on screen, taken from the "pos" extra of a navigation
     * intent and clamped to the list in refreshWidget.
     */
    private int courseIndex = 0;
    /**
     * Class and week names from the cached custom timetable; when both are non-empty, today's
     * courses come from the cache and a tap on the widget opens CustomTimetableActivity instead of
     * TimetableActivity.
     */
    private String bjmcName;
    private String weekName;

    /**
     * 第一个desk widget生效
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        this.context = context;
        Analytics.reportEvent(this.context, "course_add_widget");
        Analytics.logEvent("course_add_widget");
    }

    /**
     * 所有的desk widget被删除
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        this.context = context;
        Analytics.reportEvent(this.context, "course_delete_widget");
        Analytics.logEvent("course_delete_widget");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    private boolean loginChecked = false;
    private int reserved = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts, such as update, enable and
        // delete, to the matching callbacks before the custom actions below are handled.
        super.onReceive(context, intent);

        if(context == null) return;

        this.context = context;
        // Cleared on every broadcast so onCourseSectionsLoaded decides afresh from the cache
        // whether the custom timetable applies.
        bjmcName = null;
        weekName = null;

        // While logged out, every action, including navigation, only shows the login prompt.
        if(!LoginState.isLoggedIn()) {
            showLoginPrompt();
            return;
        }
        // 接收动作
        String action = intent.getAction();

        // A presenter is created per broadcast with this provider as its callback, so its results
        // arrive at onCourseSectionsLoaded on this object.
        presenter = new TimetablePresenter(this);
        timetableHelper = new TimetableHelper();

        if(NormalConstant.ACTION_PREVIOUS_COURSE.equals(action)) {
            // Previous and next carry the target index, defaulting to 0, and still reload the
            // whole chain from term parameters rather than redrawing from memory; refreshWidget
            // clamps the index if the day's list has changed.
            courseIndex = intent.getIntExtra("pos",0);
            presenter.loadTermParams("", "");
        } else if(NormalConstant.ACTION_NEXT_COURSE.equals(action)) {
            courseIndex = intent.getIntExtra("pos",0);
            presenter.loadTermParams("", "");
        } else if(NormalConstant.ACTION_REFRESH_WIDGET.equals(action)) {
            presenter.loadTermParams("", "");
        } else if(Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action)) {
            presenter.loadTermParams("", "");
        } else if (action.equals(NormalConstant.ACTION_SHOW_LOGIN)) {
            showLoginPrompt();
        } else if (action.equals(NormalConstant.ACTION_RELOAD_WIDGET)) {
            presenter.loadTermParams("", "");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // 多个Widget实例，数组长度为多
        final int N = appWidgetIds.length;
        this.context = context;

        // Same login gate as onReceive; only a logged-in user triggers a load.
        if(!LoginState.isLoggedIn()) {
            showLoginPrompt();
        } else {
            presenter = new TimetablePresenter(this);
            presenter.loadTermParams("", "");
        }
        timetableHelper = new TimetableHelper();
    }

    /**
     * Built lazily by whichever of refreshWidget, showLoginPrompt or showEmptyState runs first on
     * this object. That call fixes the layout and the whole-widget click target, and later calls
     * only change visibility, text and buttons on it.
     */
    private RemoteViews remoteViews;

    /**
     * Enables the buttons only when there are at least two courses: at index 0 only next is live,
     * at the last index only previous, and in between both. For example, with three courses, index
     * 0 gives a next intent with pos 1, and index 2 gives a previous intent with pos 1.
     */
    private void updateNavigation() {
        if(dayCourses != null && !dayCourses.isEmpty() && dayCourses.size() != 1) {
            final int size = dayCourses.size();
            if(courseIndex == 0) {

                // A null PendingIntent removes the click handler, disabling the button; the _g
                // icon goes with the disabled side and the _b icon with the live one.
                remoteViews.setOnClickPendingIntent(R.id.previous_course_button, null);
                Intent nextIntent = new Intent(context, DeskWidgetLaunchService.class).setAction(NormalConstant.ACTION_NEXT_COURSE);
                nextIntent.putExtra("pos",courseIndex + 1);
                // Previous and next intents share request code 0 but differ in action, so they
                // stay separate PendingIntents; FLAG_UPDATE_CURRENT replaces the old "pos" extra
                // on each redraw.
                PendingIntent nextPI = PendingIntent.getService(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.next_course_button, nextPI);
                remoteViews.setImageViewResource(R.id.previous_course_icon, R.drawable.mobile_campus_timetable_widget_timetable_last_g);
                remoteViews.setImageViewResource(R.id.next_course_icon, R.drawable.mobile_campus_timetable_widget_timetable_next_b);

            } else if(courseIndex == size - 1) {

                remoteViews.setOnClickPendingIntent(R.id.next_course_button, null);
                Intent prevIntent = new Intent(context, DeskWidgetLaunchService.class).setAction(NormalConstant.ACTION_PREVIOUS_COURSE);
                prevIntent.putExtra("pos",courseIndex - 1);
                PendingIntent prevPI = PendingIntent.getService(context, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.previous_course_button, prevPI);
                remoteViews.setImageViewResource(R.id.previous_course_icon, R.drawable.mobile_campus_timetable_widget_timetable_last_b);
                remoteViews.setImageViewResource(R.id.next_course_icon, R.drawable.mobile_campus_timetable_widget_timetable_next_g);

            } else {

                Intent prevIntent = new Intent(context, DeskWidgetLaunchService.class).setAction(NormalConstant.ACTION_PREVIOUS_COURSE);
                prevIntent.putExtra("pos",courseIndex - 1);
                Intent nextIntent = new Intent(context, DeskWidgetLaunchService.class).setAction(NormalConstant.ACTION_NEXT_COURSE);
                nextIntent.putExtra("pos",courseIndex + 1);

                PendingIntent prevPI = PendingIntent.getService(context, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                PendingIntent nextPI = PendingIntent.getService(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.previous_course_button, prevPI);
                remoteViews.setOnClickPendingIntent(R.id.next_course_button, nextPI);
                remoteViews.setImageViewResource(R.id.previous_course_icon, R.drawable.mobile_campus_timetable_widget_timetable_last_b);
                remoteViews.setImageViewResource(R.id.next_course_icon, R.drawable.mobile_campus_timetable_widget_timetable_next_b);

            }

        } else {

            // With zero or one course there is nowhere to move, so both buttons are disabled.
            remoteViews.setOnClickPendingIntent(R.id.previous_course_button, null);
            remoteViews.setOnClickPendingIntent(R.id.next_course_button, null);
            remoteViews.setImageViewResource(R.id.previous_course_icon, R.drawable.mobile_campus_timetable_widget_timetable_last_g);
            remoteViews.setImageViewResource(R.id.next_course_icon, R.drawable.mobile_campus_timetable_widget_timetable_next_g);

        }

    }

    @Override
    public void onCourseSectionsLoaded(TermParamsEntity termParams, ArrayList<CourseSectionsEntity> sections) {
        if(termParams != null && sections != null) {
            long now = System.currentTimeMillis();
            int week = WeekCalculator.getWeekIndex(termParams, new Date(now));
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers Sunday 1 to Saturday 7; this maps to Monday 1 through Sunday 7, so
            // Wednesday's 4 becomes 3 and Sunday's 1 becomes 7.
            if(day == Calendar.SUNDAY) {
                day = 7;
            } else {
                --day;
            }

            // A week index of -1 leads to the empty state; any other value is raised by one before
            // use, so an index of 0 is passed on as week 1.
            if(week != -1) {
                ++week;
                Gson gson = new Gson();
                // The cache is read as JSON. When it names both a class and a week, today's
                // courses come from its week schedule filtered by the weekday string, and the
                // return skips the presenter entirely, showing the empty state if the filter
                // yields nothing.
                BJCache bjCache = gson.fromJson(CacheStorage.readCache(), BJCache.class);
                if (bjCache != null) {
                    bjmcName = bjCache.cacheBJMC;
                    weekName = bjCache.cacheWeek;
                    if (!TextUtils.isEmpty(bjmcName) && !TextUtils.isEmpty(weekName)) {
                        ArrayList<ScheduleOfWeekEntity> weekCourses = bjCache.scheduleOfWeekEntities;
                        ArrayList<ScheduleOfTermEntity> cachedDayCourses = WidgetCourseFilter.filterByDay(weekCourses, String.valueOf(day));
                        if (cachedDayCourses != null && cachedDayCourses.size() > 0)
                            onScheduleLoaded(termParams, sections, week, cachedDayCourses);
                        else
                        {
                            showEmptyState();
                        }
                        return;
                    }
                    // Cache present but without both names: fall back to the presenter for the
                    // day's courses.
                    presenter.loadDayCourses(termParams, sections, week, day);
                } else {
                    presenter.loadDayCourses(termParams, sections, week, day);
                }
            } else {
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onDayCoursesLoaded(TermParamsEntity termParams, ArrayList<CourseSectionsEntity> sections, int week, ArrayList<SingleDayCourseEntity> dayCourses) {

    }

    @Override
    public void onScheduleLoaded(TermParamsEntity termParams, ArrayList<CourseSectionsEntity> sections, int week, ArrayList<ScheduleOfTermEntity> dayCourses) {
        // Copying into the owned lists keeps later changes to the caller's lists from affecting
        // what the widget shows or what navigation indexes.
        this.termParams = termParams;
        this.sections.clear();
        this.sections.addAll(sections);
        this.dayCourses.clear();
        this.dayCourses.addAll(dayCourses);

        showCourses(this.dayCourses, this.sections, week);
    }

    private void showCourses(ArrayList<ScheduleOfTermEntity> courses, ArrayList<CourseSectionsEntity> sections, int week) {
        // Both lists must be non-empty to show a course; otherwise the empty state is shown.
        if(courses != null && !courses.isEmpty() && sections != null && !sections.isEmpty()) {
            refreshWidget();
        } else {
            showEmptyState();
        }
    }

    private void refreshWidget() {

        // First creation picks the tap target: CustomTimetableActivity when the cache supplied
        // both names, else TimetableActivity.
        if(remoteViews == null) {
            Intent intent;
            if (TextUtils.isEmpty(bjmcName) || TextUtils.isEmpty(weekName))
            {
                intent = new Intent(context, TimetableActivity.class);
            }else {
                intent = new Intent(context, CustomTimetableActivity.class);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.mobile_campus_timetable_layout_day_course_appwidget);
            remoteViews.setOnClickPendingIntent(R.id.day_course_appwidget_container, pendingIntent);
        }

        remoteViews.setViewVisibility(R.id.day_course_appwidget_content, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.day_course_appwidget_login, View.GONE);
        remoteViews.setViewVisibility(R.id.day_course_appwidget_empty, View.GONE);

        // Clamps courseIndex into the list: a negative index becomes 0 and one past the end
        // becomes the last, so with two courses a pos of 5 shows index 1. An empty list leaves a
        // non-negative index unchanged, and the guard below skips the text.
        final int size = dayCourses.size();
        if(courseIndex < 0) {
            courseIndex = 0;
        } else {
            if(dayCourses != null && dayCourses.size() >0 && courseIndex>=dayCourses.size())
            {
                courseIndex = size-1;
            }
        }

        if(size > 0 && courseIndex < size) {
            ScheduleOfTermEntity data = dayCourses.get(courseIndex);
            if(data != null) {
                String section_start = data.getKsjc();
                String section_end = data.getJsjc();

                // Shows the section range; for example, start "1" and end "2" give "1-2节".
                remoteViews.setTextViewText(R.id.day_course_appwidget_section,
                        String.format("%s-%s节", section_start, section_end));

                remoteViews.setTextViewText(R.id.day_course_appwidget_course, data.getKcmc());
                remoteViews.setTextViewText(R.id.day_course_appwidget_location, data.getSkdd());
                remoteViews.setTextViewText(R.id.day_course_appwidget_teacher, data.getSkdx());
            }
        }
        // Runs after clamping so the navigation intents are built from the index actually shown.
        updateNavigation();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName appNameWithPlugin = new ComponentName(context, DayCourseWidgetProvider.class);
        // Updating by ComponentName sends the same views to every instance of this provider.
        appWidgetManager.updateAppWidget(appNameWithPlugin, remoteViews);

    }

    private void showLoginPrompt() {
        // Only when no views exist yet does this build the login layout, whose tap opens
        // TimeTableLoginActivity; views already built by another helper keep their layout and tap
        // target.
        if(remoteViews == null) {
            Intent intent = new Intent(context,TimeTableLoginActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.mobile_campus_timetable_timetable_desk);
            remoteViews.setOnClickPendingIntent(R.id.timitable_desk_layout, pendingIntent);
        }

        // Content is made INVISIBLE rather than GONE, unlike the other hidden panels, and both
        // arrows are disabled with the grey icons.
        remoteViews.setViewVisibility(R.id.day_course_appwidget_content, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.day_course_appwidget_login, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.day_course_appwidget_empty, View.GONE);
        remoteViews.setOnClickPendingIntent(R.id.previous_course_button, null);
        remoteViews.setOnClickPendingIntent(R.id.next_course_button, null);
        remoteViews.setImageViewResource(R.id.previous_course_icon, R.drawable.arrow_up_grey_desk_widget);
        remoteViews.setImageViewResource(R.id.next_course_icon, R.drawable.arrow_down_grey_desk_widget);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName appNameWithPlugin = new ComponentName(context, DayCourseWidgetProvider.class);
        appWidgetManager.updateAppWidget(appNameWithPlugin, remoteViews);
    }

    private void showEmptyState() {
        // Same lazy creation as refreshWidget, choosing the tap target from the cache names.
        if(remoteViews == null) {
            Intent intent;
            if (TextUtils.isEmpty(bjmcName) || TextUtils.isEmpty(weekName))
            {
                intent = new Intent(context, TimetableActivity.class);
            }else {
                intent = new Intent(context, CustomTimetableActivity.class);
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.mobile_campus_timetable_layout_day_course_appwidget);
            remoteViews.setOnClickPendingIntent(R.id.day_course_appwidget_container, pendingIntent);
        }

        // Shows only the empty panel and disables both arrows, as the login prompt does.
        remoteViews.setViewVisibility(R.id.day_course_appwidget_content, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.day_course_appwidget_login, View.GONE);
        remoteViews.setViewVisibility(R.id.day_course_appwidget_empty, View.VISIBLE);
        remoteViews.setOnClickPendingIntent(R.id.previous_course_button, null);
        remoteViews.setOnClickPendingIntent(R.id.next_course_button, null);
        remoteViews.setImageViewResource(R.id.previous_course_icon, R.drawable.arrow_up_grey_desk_widget);
        remoteViews.setImageViewResource(R.id.next_course_icon, R.drawable.arrow_down_grey_desk_widget);

        // 更新多个实例
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName appNameWithPlugin = new ComponentName(context, DayCourseWidgetProvider.class);
        appWidgetManager.updateAppWidget(appNameWithPlugin, remoteViews);
    }

}
