/*
 * Draws a home-screen widget that shows one day's courses of the current week and lets the user
 * step between days and between pages of courses. Both onUpdate and onReceive go through
 * refreshWidget to bindWidget, which builds a fresh RemoteViews, checks login, and loads the week
 * through WeekCoursePager, optionally replacing it with a cached class schedule. It then calls
 * fillDayCourses to add up to three course rows. The arrow buttons carry the current day and page
 * indexes as intent extras aimed at DeskWidgetLaunchService, and onReceive reads them back into
 * pageIndex and todayIndex, shifts them by action and redraws, so those two fields must be set
 * before bindWidget runs.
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
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.storage.cache.local.CacheStorage;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.LoginState;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.helper.WeekCoursePager;
import com.pelnevel.android.lyyd.timetable.entity.BJCache;
import com.pelnevel.android.lyyd.timetable.view.CustomTimetableActivity;
import com.pelnevel.android.lyyd.timetable.view.TimeTableLoginActivity;
import com.pelnevel.android.lyyd.timetable.view.TimetableActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeekCourseWidgetProvider extends AppWidgetProvider {
    /**
     * Zero-based page of the selected day's course list; it is overwritten from the "page" extra
     * on every intent that has an action.
     */
    private int pageIndex = 0;
    /**
     * Zero-based day index into weekdayNames, from 0 to 6 with 0 shown as 一; -1 means no day
     * chosen, and bindWidget then replaces it with the current weekday.
     */
    private int todayIndex = -1;
    public static final char[] weekdayNames = {'一', '二', '三', '四', '五', '六', '日'};

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches widget system actions such as update, and that path reaches
        // onUpdate and redraws once before the code below draws again.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            // Extras absent from the intent give page 0 and today -1, so a system broadcast resets
            // the view to the first page of the current weekday.
            pageIndex = intent.getIntExtra("page", 0);
            todayIndex = intent.getIntExtra("today", -1);
            if (action.equals(NormalConstant.ACTION_DAY_PREVIOUS)) {//点击向左
                // Moves one day earlier but stops at 0: today 3 becomes 2, while 0 and -1 stay
                // unchanged.
                todayIndex = (todayIndex > 0) ? --todayIndex : todayIndex;
                AppLogger.info(WeekCourseWidgetProvider.class, String.valueOf(todayIndex));
            } else if (action.equals(NormalConstant.ACTION_DAY_NEXT)) {//点击向右
                // Moves one day later but stops at 6, the last entry of weekdayNames: 5 becomes 6,
                // and 6 stays 6.
                todayIndex = (todayIndex < 6) ? ++todayIndex : todayIndex;
                AppLogger.info(WeekCourseWidgetProvider.class, String.valueOf(todayIndex));
            } else if (action.equals(NormalConstant.ACTION_PAGE_UP)) {//点击向上
                // Moves one page up but never below the first page.
                pageIndex = (pageIndex > 0) ? --pageIndex : 0;
                AppLogger.debug(WeekCourseWidgetProvider.class, String.valueOf(pageIndex));
            } else if (action.equals(NormalConstant.ACTION_PAGE_DOWN)) {//点击向下
                // No upper limit is applied here; fillDayCourses wires the down button only while
                // a later page exists.
                ++pageIndex;
                AppLogger.debug(WeekCourseWidgetProvider.class, String.valueOf(pageIndex));
            }
            // Runs for any non-empty action, including actions not matched above, with whatever
            // indexes the extras supplied.
            refreshWidget(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // A scheduled update carries no day or page, so it draws with the field defaults: page 0
        // and today -1, which resolves to the current weekday.
        refreshWidget(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * 填充课程布局
     *
     * @param mainContainer 主容器
     * @param mainView      主布局
     * @param subView       子布局
     */
    private void addCourseView(int mainContainer, RemoteViews mainView, RemoteViews subView) {
        // Each call appends after the children already added, so the order of calls sets the
        // top-to-bottom order of course rows.
        mainView.addView(mainContainer, subView);
    }

    /**
     * 刷新小部件
     *
     * @param context   上下文对象
     */
    private void refreshWidget(Context context) {
        bindWidget(context);
    }

    /**
     * 绑定小部件
     *
     * @param context 上下文对象
     */
    private void bindWidget(final Context context) {
        // A new RemoteViews is built for every redraw, and the finished object is pushed to every
        // instance of this widget at the end.
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mobile_campus_timetable_desk_week);
        //信息预处理
        views.removeAllViews(R.id.layoutContainer);//移除所有子view
        // Gives every clickable view a click binding with an empty intent first; the branches
        // below overwrite the bindings they need, and any view they skip keeps this placeholder.
        views.setOnClickPendingIntent(R.id.imgTop, PendingIntent.getService(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setOnClickPendingIntent(R.id.imgBottom, PendingIntent.getService(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setOnClickPendingIntent(R.id.imgLeft, PendingIntent.getService(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setOnClickPendingIntent(R.id.imgRight, PendingIntent.getService(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        views.setOnClickPendingIntent(R.id.layoutContainer, PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        //判定登录状态
        if (!LoginState.isLoggedIn()) {//未登录
            views.setViewVisibility(R.id.tvLogin, View.VISIBLE);
            // When logged out, tapping the course area opens the login screen, and no course data
            // or navigation bindings are set.
            final PendingIntent pAppIntent = PendingIntent.getActivity(context, 0, new Intent(context, TimeTableLoginActivity.class), PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.layoutContainer, pAppIntent);
        } else {//已登录
            views.setViewVisibility(R.id.tvLogin, View.GONE);
            //填充课程数据
            if(todayIndex==-1){//非法参数
                // Turns the weekday into a zero-based index: a weekday value of 3 becomes 2, shown
                // as weekdayNames[2].
                todayIndex=WeekCalculator.getCurrentWeekday()-1;//当前星期几-1
            }
            //构建的数据
            Gson g = new Gson();
            String strBJXX = CacheStorage.readCache();
            // Gson returns null for a null or empty string, so a missing cache leaves bjCache null
            // and the pager's own week data is used unchanged.
            final BJCache bjCache = g.fromJson(strBJXX, BJCache.class);

            final WeekCoursePager pager = new WeekCoursePager();

            // The provider works out the term week from today's date, and the consumer receives
            // that week's per-day course list along with its week number.
            pager.loadWeekCourses(new WeekCoursePager.WeekIndexProvider() {
                @Override
                public int getWeekIndex(TermParamsEntity termParamsEntity) {
                    return WeekCalculator.getWeekIndex(termParamsEntity, new Date(System.currentTimeMillis()));
                }
            }, new WeekCoursePager.CourseListConsumer() {
                @Override
                public void onCoursesLoaded(int weekIndex, ArrayList<SingleDayCourseEntity> list) {//周课表数据到局部变量
                    AppLogger.debug(WeekCourseWidgetProvider.class, "");
                    if (bjCache != null) {
                        String cacheBJMC = bjCache.cacheBJMC;
                        String cacheWeek = bjCache.cacheWeek;
                        // The cache overrides the loaded data only when both the class name and
                        // the week are non-empty; otherwise the pager's list and week are shown.
                        if (!TextUtils.isEmpty(cacheWeek) && !TextUtils.isEmpty(cacheBJMC)) {
                            ArrayList<SingleDayCourseEntity> sodList = CourseConverter.toSingleDayCourses(bjCache.scheduleOfWeekEntities);
                            // Clears and refills the pager-supplied list in place, so
                            // fillDayCourses reads the cached schedule through the same list
                            // object.
                            list.clear();
                            list.addAll(sodList);
                            // Throws NumberFormatException if the cached week is not a plain
                            // integer.
                            weekIndex = Integer.parseInt(cacheWeek);//画面在那一周
                        }
                    }
                    fillDayCourses(weekIndex, list, views, pager, context);
                }
            });

            // Tapping the course area opens CustomTimetableActivity when a class cache exists, and
            // TimetableActivity otherwise.
            final PendingIntent pAppIntent = PendingIntent.getActivity(context, 0, (bjCache == null) ? new Intent(context, TimetableActivity.class) : new Intent(context, CustomTimetableActivity.class), PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.layoutContainer, pAppIntent);//点击课表区域启动应用
            //绑定左右键事件
            Intent intentLeft = new Intent(context, DeskWidgetLaunchService.class).setAction(NormalConstant.ACTION_DAY_PREVIOUS);
            // Both day intents carry the index currently shown; onReceive applies the one-day
            // shift, so the stored value is never shifted in advance.
            intentLeft.putExtra("today", todayIndex);
            Intent intentRight = new Intent(context, DeskWidgetLaunchService.class).setAction(NormalConstant.ACTION_DAY_NEXT);
            intentRight.putExtra("today", todayIndex);
            // Days 1 to 5 show both arrows in their _b state, and the first or last day turns only
            // the blocked side to _g; an index outside 0 to 6 changes neither icon.
            if (todayIndex > 0 && todayIndex < 6) {
                views.setImageViewResource(R.id.imgLeft, R.drawable.mobile_campus_timetable_widget_timetable_last_s_b);
                views.setImageViewResource(R.id.imgRight, R.drawable.mobile_campus_timetable_widget_timetable_nest_s_b);
            } else if (todayIndex == 0) {
                views.setImageViewResource(R.id.imgLeft, R.drawable.mobile_campus_timetable_widget_timetable_last_s_g);
            } else if (todayIndex == 6) {
                views.setImageViewResource(R.id.imgRight, R.drawable.mobile_campus_timetable_widget_timetable_nest_s_g);
            }
            // The left and right intents have different actions, so they produce separate
            // PendingIntents even with the same request code 0, and FLAG_UPDATE_CURRENT replaces
            // the extras of an existing one with the latest today value.
            views.setOnClickPendingIntent(R.id.imgLeft, PendingIntent.getService(context, 0, intentLeft, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            views.setOnClickPendingIntent(R.id.imgRight, PendingIntent.getService(context, 0, intentRight, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        //更新桌面小部件
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName componentName = new ComponentName(context, WeekCourseWidgetProvider.class);
        // Every instance of this provider receives the same views, so all placed copies show the
        // same day and page.
        appWidgetManager.updateAppWidget(componentName, views);
    }

    /**
     * @param weekIndex      第几周
     * @param sodList        一周每日课表数据
     * @param views          主布局
     * @param pager          课程分页工具
     * @param context        上下文对象
     */
    private void fillDayCourses(final int weekIndex, final ArrayList<SingleDayCourseEntity> sodList, RemoteViews views, WeekCoursePager pager, Context context) {
        //填充数据
        views.setTextViewText(R.id.tvWeek, "第" + String.valueOf(weekIndex) + "周");//周信息
        // Requires todayIndex to be between 0 and 6, or the array lookup throws.
        views.setTextViewText(R.id.tvDay, "星期" + weekdayNames[todayIndex]);//星期几信息

        // Requires the week list to hold an entry for the selected day, so a seven-entry list
        // covers every index 0 to 6.
        SingleDayCourseEntity sdcEntity = sodList.get(todayIndex);//一天课表数据
        ArrayList<ScheduleOfTermEntity> dayCourseList = sdcEntity.getCourseList();//当日课程列表
        RemoteViews subViews;//构造子view
        if (!dayCourseList.isEmpty()) {//有课程
            // Pages hold at most three courses, and pageIndex must name an existing page or the
            // lookup on the next line throws.
            List<List<ScheduleOfTermEntity>> allGroup = pager.splitIntoPages(dayCourseList, 3);//课程分页列表
            int currentPageSize = allGroup.get(pageIndex).size();//当前页包涵课程数量
            for (ScheduleOfTermEntity sotEntity : allGroup.get(pageIndex)) {//每页至多可展示3门课
                subViews = buildCourseView(context, sotEntity);
                addCourseView(R.id.layoutContainer, views, subViews);
            }
            int currentWeekday = WeekCalculator.getCurrentWeekday() - 1;//当前星期几-1
            // An empty row is added only on the last page, when that page is not full, and only
            // while the shown day is the real current weekday; for example, the last page with two
            // courses on a day that is not today gets no empty row.
            if (pageIndex == allGroup.size() - 1 && currentPageSize < 3 && todayIndex == currentWeekday) {//展示空布局
                subViews = buildEmptyView(context);
                addCourseView(R.id.layoutContainer, views, subViews);
            }
            //绑定上下键事件
            if (allGroup.size() > 1 && (pageIndex > 0 && pageIndex < allGroup.size() - 1)) {
                views.setImageViewResource(R.id.imgTop, R.drawable.mobile_campus_timetable_widget_timetable_last_b);
                views.setImageViewResource(R.id.imgBottom, R.drawable.mobile_campus_timetable_widget_timetable_next_b);
            } else if (allGroup.size() > 1 && pageIndex == 0) {
                views.setImageViewResource(R.id.imgTop, R.drawable.mobile_campus_timetable_widget_timetable_last_g);
                views.setImageViewResource(R.id.imgBottom, R.drawable.mobile_campus_timetable_widget_timetable_next_b);
            } else if (allGroup.size() > 1 && pageIndex == allGroup.size() - 1) {
                views.setImageViewResource(R.id.imgTop, R.drawable.mobile_campus_timetable_widget_timetable_last_b);
                views.setImageViewResource(R.id.imgBottom, R.drawable.mobile_campus_timetable_widget_timetable_next_g);
            }

            // With one page or none, both vertical arrows are greyed regardless of the branches
            // above.
            if (allGroup.size() <= 1) {
                views.setImageViewResource(R.id.imgTop, R.drawable.mobile_campus_timetable_widget_timetable_last_g);
                views.setImageViewResource(R.id.imgBottom, R.drawable.mobile_campus_timetable_widget_timetable_next_g);
            }

            Intent intentUp = new Intent(context, DeskWidgetLaunchService.class).setAction(NormalConstant.ACTION_PAGE_UP);
            // Both page intents carry the current page and day; onReceive works out the new page
            // from its action.
            intentUp.putExtra("page", pageIndex);
            intentUp.putExtra("today", todayIndex);
            Intent intentDown = new Intent(context, DeskWidgetLaunchService.class).setAction(NormalConstant.ACTION_PAGE_DOWN);
            intentDown.putExtra("page", pageIndex);
            intentDown.putExtra("today", todayIndex);

            // Every page before the last binds both up and down, and on the first page onReceive
            // keeps up at page 0; the last page binds only up; a single page keeps the empty
            // placeholder bindings from bindWidget.
            if (allGroup.size() > 1 && pageIndex < allGroup.size() - 1) {
                views.setOnClickPendingIntent(R.id.imgTop, PendingIntent.getService(context, 0, intentUp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                views.setOnClickPendingIntent(R.id.imgBottom, PendingIntent.getService(context, 0, intentDown, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else if (allGroup.size() > 1 && pageIndex == allGroup.size() - 1) {
                views.setOnClickPendingIntent(R.id.imgTop, PendingIntent.getService(context, 0, intentUp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        } else {//没有课程
            // With no courses for the selected day, the login text view is reused to show the
            // no-courses message, and no course rows or page buttons are bound.
            views.setTextColor(R.id.tvLogin, context.getResources().getColor(R.color.common_color_1));
            views.setTextViewText(R.id.tvLogin, "没有课了！！！");
            views.setViewVisibility(R.id.tvLogin, View.VISIBLE);
        }
    }

    /**
     * 构造有效课程视图
     *
     * @param context   上下文对象
     * @param sotEntity 一门课
     * @return 课程视图
     */
    private RemoteViews buildCourseView(Context context, ScheduleOfTermEntity sotEntity) {
        final RemoteViews subViews = new RemoteViews(context.getPackageName(), R.layout.mobile_campus_timetable_view_weekcourse);
        //设置展示信息
        final String strCourseSection = sotEntity.getKsjc() + "-" + sotEntity.getJsjc();//课程节次
        subViews.setTextViewText(R.id.tvCourseSection, strCourseSection);//课程节次
        subViews.setTextViewText(R.id.tvTitle, sotEntity.getKcmc());//课程名称
        subViews.setTextViewText(R.id.tvLocation, sotEntity.getSkdd());//课程地点
        subViews.setTextViewText(R.id.tvTeacher, sotEntity.getSkdx());//课程老师
        return subViews;
    }

    /**
     * 构造空布局
     *
     * @param context 上下文对象
     * @return 空布局视图
     */
    private RemoteViews buildEmptyView(Context context) {
        // Placeholder row that fills the space left on a partly filled last page of the current
        // day.
        return new RemoteViews(context.getPackageName(), R.layout.view_weekcourse_empty);
    }
}
