/*
 * Robolectric tests of the timetable home-screen widgets, the course reminder alarms and
 * notifications, the widget guide screen and the login pass-through screen. One SchoolServer
 * serves the whole class and is reset before each test. Each test also resets app state and shifts
 * the default time zone so the local hour is 12, and logIn fills SchoolEntityCache and UserCache
 * with a session the server's directory issues. Courses are posted through TimetableModel and read
 * back through WeekCalculator's term store, with Await polling until asynchronous results arrive.
 * Each widget update, tap or alarm fire is followed by idling the main looper so queued work runs
 * before the asserts.
 */
package com.pelnevel.android.lyyd.timetable;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.storage.cache.local.CacheStorage;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.view.AppWidgetGuideActivity;
import com.pelnevel.android.lyyd.timetable.view.CourseDetailActivity;
import com.pelnevel.android.lyyd.timetable.view.TimeTableLoginActivity;
import com.pelnevel.android.lyyd.timetable.widget.desk.DayCourseWidgetProvider;
import com.pelnevel.android.lyyd.timetable.widget.desk.DeskWidgetLaunchService;
import com.pelnevel.android.lyyd.timetable.widget.desk.WeekCourseWidgetProvider;
import com.pelnevel.android.testsupport.AppState;
import com.pelnevel.android.testsupport.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import schoolserver.Directory;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers the Launcher shadow for every test here, so provider-wide updates reach the views read
 * back by widget(id).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TimetableWidgetsTest.Launcher.class)
public class TimetableWidgetsTest {

    /** The launcher: an update by provider goes to each of that provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Resolves the provider to its widget ids and delegates to the id-based overload, so a
            // provider that updates by ComponentName still leaves a view that getViewFor(id) can
            // return.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Static so one server instance is shared by all tests; setUp resets it rather than starting a
     * new one.
     */
    private static SchoolServer server;
    /**
     * Holds the default zone from before setUp changed it, so restoreZone can put it back and the
     * shifted zone does not leak into later test classes.
     */
    private TimeZone zone;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SchoolServer.start();
    }

    /** Local time 12:xx, whatever the hour here. */
    @Before
    public void setUp() {
        // Must be read before localHour(12), which replaces the default zone.
        zone = TimeZone.getDefault();
        localHour(12);
        AppState.fresh();
        // Clears users' courses and sessions left on the server by an earlier test, so each test
        // starts from its own logins and courses.
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** A time zone in which it is now hour:xx. */
    private static void localHour(int hour) {
        // Only the hour is shifted; minutes stay those of UTC. For example, at 20:37 UTC with hour
        // 12 the offset is -8, formatted by %+03d as "GMT-08:00", and local time reads 12:37.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hour - utcHour)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Package-private and static so other tests can log in the same way; the school entity is
     * cached first, and then the user JSON carries the session the directory just issued for that
     * account.
     */
    static void logIn(String school, String account) {
        SchoolEntity entity = new SchoolEntity();
        entity.setSchoolCode(school);
        entity.setServerUrl("http://app.school.example:8090/" + school);
        SchoolEntityCache.set(entity);
        Directory.User user = server.directory().userByAccount(school, account);
        String session = server.directory().newSession(user);
        UserCache.setUser(JsonUtil.fromJson("{\"userId\":\"" + user.userId + "\",\"session_key\":\"" + session
                + "\",\"schoolId\":\"" + school + "\",\"nickname\":\"" + user.nickname + "\",\"userType\":\"" + user.userType + "\"}", UserEntity.class));
    }

    /** A custom course of the logged-in user on today's weekday, added on the stand-in. */
    static void addCourseToday(String name, int start, int end, Integer... weeks) {
        // A one-element array lets the anonymous callback set a flag that the effectively-final
        // lambda passed to Await can read.
        boolean[] done = {false};
        // Arguments after the callback are key/value pairs: empty year and term, the course name,
        // a location built from the name with a fixed suffix (asserted later by the widget and
        // notification tests), the weeks, today's weekday, and the start and end sections.
        new TimetableModel().post("addCustomCourse", new RequestCallback<String>(String.class) {
            @Override
            public void onFinished(Object tag) {
                done[0] = true;
            }
        }, "xn", "", "xq", "", "kcmc", name, "skdd", name + "楼", "weeks", weeks,
                "xqj", WeekCalculator.getCurrentWeekday(), "ksjc", start, "jsjc", end);
        // Blocks until the request finishes, so the course exists on the server before the caller
        // reloads the store.
        Await.until(() -> done[0]);
    }

    /**
     * Returns weeks 1 to 20 (weeks[0] is 1, weeks[19] is 20), so a course added with it appears in
     * whatever week of the term today falls in, as long as that week is 20 or less.
     */
    static Integer[] allWeeks() {
        Integer[] weeks = new Integer[20];
        for (int i = 0; i < 20; i++) {
            weeks[i] = i + 1;
        }
        return weeks;
    }

    private View widget(int id) {
        // Widget views are replaced on each update, so callers fetch again after every update or
        // tap instead of keeping an old view.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private static String text(View root, int id) {
        // The id must name a TextView in root; otherwise the cast or the null lookup throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps an arrow: the launcher starts the service, which hands the action on. */
    private void tap(View view) {
        view.performClick();
        // Robolectric only records started services, so the test takes the recorded intent, checks
        // its target, and runs the service by hand with it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DeskWidgetLaunchService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DeskWidgetLaunchService.class, started).create().startCommand(0, 1);
        // Runs the broadcasts and widget updates that the service queued, so the next widget(id)
        // sees the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's periodic update of one widget. */
    private void update(Class<?> provider, int id) {
        // An explicit component and a single id make only this provider's update run, and only for
        // this widget.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The term store loaded from the stand-in, as the app's refresh does. */
    static void loadStore(int coursesToday) {
        // The loop waits for both the term params and the exact count of today's courses, so
        // courses added just before are in the store, not only an earlier load.
        WeekCalculator.refreshTermTimetable("", "");
        Await.until(() -> WeekCalculator.getTermParams("", "") != null && todays().size() == coursesToday);
    }

    static java.util.List<ScheduleOfTermEntity> todays() {
        TermParamsEntity term = WeekCalculator.getTermParams("", "");
        // Needs the term params already loaded, so call it only after loadStore; it returns the
        // course list of the first day result for this week and today's weekday.
        return WeekCalculator.queryCourses(term.getXn(), term.getXq(), String.valueOf(week()),
                WeekCalculator.getCurrentWeekday()).get(0).getCourseList();
    }

    /** This week's number in the stored term (from 1). */
    static int week() {
        // getWeekIndex is zero-based, so index 0 yields week 1.
        return WeekCalculator.getWeekIndex(WeekCalculator.getTermParams("", ""), new Date()) + 1;
    }

    private String tapOpens(View view) {
        view.performClick();
        // Assumes the click started an activity; otherwise getNextStartedActivity returns null and
        // this throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dayWidgetShowsTodaysCoursesOneAtATime() {
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(DayCourseWidgetProvider.class,
                R.layout.mobile_campus_timetable_layout_day_course_appwidget);
        View w = widget(id);
        // With no user logged in, the widget shows its login prompt, and the whole layout opens
        // the login screen.
        assertEquals(true, shown(w, R.id.day_course_appwidget_login));
        assertEquals("com.pelnevel.android.lyyd.timetable.view.TimeTableLoginActivity",
                tapOpens(w.findViewById(R.id.timitable_desk_layout)));

        logIn("BJLG", "B2001");
        // Sections 3-4 and 5-6 in every week give today two courses in that order, which the next
        // and previous arrows step between.
        addCourseToday("数据结构", 3, 4, allWeeks());
        addCourseToday("操作系统", 5, 6, allWeeks());
        // The term store is empty: the widget loads it from the stand-in, then reloads on the refresh.
        update(DayCourseWidgetProvider.class, id);
        // The store is loaded asynchronously, so the content view appears only after a later
        // update.
        Await.until(() -> shown(widget(id), R.id.day_course_appwidget_content));
        w = widget(id);
        // The widget shows one course at a time, starting with the earliest section.
        assertEquals("3-4节", text(w, R.id.day_course_appwidget_section));
        assertEquals("数据结构", text(w, R.id.day_course_appwidget_course));
        assertEquals("数据结构楼", text(w, R.id.day_course_appwidget_location));

        tap(w.findViewById(R.id.next_course_button));
        w = widget(id);
        assertEquals("5-6节", text(w, R.id.day_course_appwidget_section));
        assertEquals("操作系统", text(w, R.id.day_course_appwidget_course));
        tap(w.findViewById(R.id.previous_course_button));
        assertEquals("数据结构", text(widget(id), R.id.day_course_appwidget_course));
        // Once courses are shown, tapping the course area opens the timetable screen instead of
        // the login screen.
        assertEquals("com.pelnevel.android.lyyd.timetable.view.TimetableActivity",
                tapOpens(widget(id).findViewById(R.id.day_course_appwidget_container)));
    }

    /** The grid's cache of a viewed class's week (week 3), with one course today. */
    private static void cacheClassTimetable() {
        // The weekday is read at call time, so the single cached entry, in sections 7-8, always
        // falls on today; cacheWeek is 3 whatever week it actually is.
        CacheStorage.saveCache("{\"cacheBJMC\":\"软件工程2301\",\"cacheWeek\":\"3\",\"scheduleOfWeekEntities\":[{\"xlh\":\"K1\","
                + "\"kcmc\":\"班级讲座\",\"skdd\":\"礼堂\",\"skls\":\"王老师\",\"djj\":\"7-8\",\"xqj\":\""
                + WeekCalculator.getCurrentWeekday() + "\"}]}");
    }

    @Test
    public void dayWidgetEmptyThenReloadsOnDateChange() {
        logIn("BJLG", "B2001");
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(DayCourseWidgetProvider.class,
                R.layout.mobile_campus_timetable_layout_day_course_appwidget);
        // Loads a store with no courses today, and then idles so the widget update started by the
        // load runs before the empty state is checked.
        loadStore(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, shown(widget(id), R.id.day_course_appwidget_empty));

        // The viewed class's timetable, cached by the grid: the widget shows its courses of today.
        cacheClassTimetable();
        // DATE_CHANGED makes the widget read its data again, and this time it picks up the cached
        // class week with its teacher.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        View w = widget(id);
        assertEquals(true, shown(w, R.id.day_course_appwidget_content));
        assertEquals("7-8节", text(w, R.id.day_course_appwidget_section));
        assertEquals("班级讲座", text(w, R.id.day_course_appwidget_course));
        assertEquals("王老师", text(w, R.id.day_course_appwidget_teacher));
    }

    @Test
    public void weekWidgetPagesThroughTheDay() {
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WeekCourseWidgetProvider.class,
                R.layout.mobile_campus_timetable_desk_week);
        // The week widget also starts in its logged-out state, with the course list area opening
        // the login screen.
        assertEquals(true, shown(widget(id), R.id.tvLogin));
        assertEquals("com.pelnevel.android.lyyd.timetable.view.TimeTableLoginActivity",
                tapOpens(widget(id).findViewById(R.id.layoutContainer)));

        logIn("BJLG", "B2001");
        // s takes 1, 3, 5 and 7, so today gets four courses named by their first section, in
        // sections 1-2, 3-4, 5-6 and 7-8.
        for (int s = 1; s <= 7; s += 2) {
            addCourseToday("课程" + s, s, s + 1, allWeeks());
        }
        loadStore(4);
        update(WeekCourseWidgetProvider.class, id);
        View w = widget(id);
        int today = WeekCalculator.getCurrentWeekday();
        assertEquals("第" + week() + "周", text(w, R.id.tvWeek));
        assertEquals("星期" + "一二三四五六日".charAt(today - 1), text(w, R.id.tvDay));
        ViewGroup list = w.findViewById(R.id.layoutContainer);
        // One page holds three rows, the courses in 1-2, 3-4 and 5-6, so the fourth course moves
        // to the next page.
        assertEquals(3, list.getChildCount());
        assertEquals("1-2", text(list.getChildAt(0), R.id.tvCourseSection));
        assertEquals("课程5", text(list.getChildAt(2), R.id.tvTitle));

        // Paging down shows the rest of today: the 7-8 course and an end-of-day row make two
        // children.
        tap(w.findViewById(R.id.imgBottom));
        list = widget(id).findViewById(R.id.layoutContainer);
        // The last page of today: one course, then the end-of-day row.
        assertEquals(2, list.getChildCount());
        assertEquals("课程7", text(list.getChildAt(0), R.id.tvTitle));
        tap(widget(id).findViewById(R.id.imgTop));
        assertEquals(3, ((ViewGroup) widget(id).findViewById(R.id.layoutContainer)).getChildCount());

        // From Monday to Saturday (1..6) the right arrow moves to the next day, and on Sunday (7)
        // the left arrow moves to Saturday. The expected character index is then today (for
        // example 3, Wednesday, gives index 3, Thursday) or 5.
        tap(widget(id).findViewById(today < 7 ? R.id.imgRight : R.id.imgLeft));
        w = widget(id);
        assertEquals("星期" + "一二三四五六日".charAt(today < 7 ? today : 5), text(w, R.id.tvDay));
        // Courses were added only on today's weekday, so the other day shows the no-courses text
        // in the tvLogin view.
        assertEquals("没有课了！！！", text(w, R.id.tvLogin));
        assertEquals("com.pelnevel.android.lyyd.timetable.view.TimetableActivity", tapOpens(w.findViewById(R.id.layoutContainer)));

        // A viewed class's cached week replaces the user's week, and the tap opens the class grid.
        cacheClassTimetable();
        // After the class week is cached, an update switches the header to that cached week 3 and
        // lists its one course.
        update(WeekCourseWidgetProvider.class, id);
        w = widget(id);
        assertEquals("第3周", text(w, R.id.tvWeek));
        assertEquals("班级讲座", text(((ViewGroup) w.findViewById(R.id.layoutContainer)).getChildAt(0), R.id.tvTitle));
        assertEquals("com.pelnevel.android.lyyd.timetable.view.CustomTimetableActivity", tapOpens(w.findViewById(R.id.layoutContainer)));
    }

    private static String startTime(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Section alarms carry a StartTime extra and the daily alarm does not, so a null here
        // marks the daily alarm.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("StartTime");
    }

    @Test
    public void reminderNotifiesEachCourseOfTheSection() {
        logIn("BJLG", "B2001");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Login arms the daily alarm at 03:00; the term store is still empty.
        ((BaseApplication) app).initAtLogin();
        // Exactly one alarm is armed: the daily one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getScheduledAlarms().get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.triggerAtTime);
        assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
        // A repeat interval of one day is 24 * 3600 * 1000 = 86,400,000 ms.
        assertEquals(24L * 3600 * 1000, daily.interval);

        // The store must be loaded before adding courses, because week() reads the term params
        // from it.
        loadStore(0);
        // Courses of this week only, both in section 5 (14:00-14:45, section 6 ends 15:40).
        addCourseToday("高等数学", 5, 6, week());
        addCourseToday("线性代数", 5, 6, week());
        loadStore(2);
        // Firing the daily alarm makes the app arm one alarm for each section still ahead today;
        // idling lets that scheduling run.
        alarms.fireAlarm(daily);
        shadowOf(Looper.getMainLooper()).idle();
        // Local time is 12:xx: sections 5..10 are still ahead, each armed 15 minutes before it starts.
        ShadowAlarmManager.ScheduledAlarm section5 = null;
        int sectionAlarms = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms with a StartTime are counted, which leaves out the daily alarm that is
            // still scheduled.
            if (startTime(alarm) != null) {
                sectionAlarms++;
                section5 = "14:00".equals(startTime(alarm)) ? alarm : section5;
            }
        }
        assertEquals(6, sectionAlarms);
        at.setTimeInMillis(section5.triggerAtTime);
        // Section 5 starts at 14:00, and its alarm fires 15 minutes earlier, at 13:45.
        assertEquals("13:45", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));

        // Firing the section alarm posts one notification for each course starting in that
        // section, two here.
        alarms.fireAlarm(section5);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        List<String> opened = new ArrayList<>();
        for (Notification n : posted) {
            CharSequence[] lines = n.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES);
            assertEquals("上课时间：14:00-15:40", lines[1].toString());
            // The location line matches the title plus the suffix that addCourseToday appends to
            // the course name.
            assertEquals("上课地点：" + n.extras.getString(NotificationCompat.EXTRA_TITLE) + "楼", lines[2].toString());
            // Each notification opens its own course's detail.
            Intent detail = shadowOf(n.contentIntent).getSavedIntent();
            // The pending intent's saved intent is launched by hand to check that it carries the
            // course that notification is about.
            CourseDetailActivity screen = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
            opened.add(((TextView) screen.findViewById(R.id.tv_coursename)).getText().toString());
            assertEquals(n.extras.getString(NotificationCompat.EXTRA_TITLE), opened.get(opened.size() - 1));
        }
        // Sorting makes the check independent of the order in which the notifications were posted.
        Collections.sort(opened);
        assertEquals(Arrays.asList("线性代数", "高等数学"), opened);
    }

    @Test
    public void guideShowsTheMakersImage() throws Exception {
        // The manufacturer set here decides which guide image the screen loads.
        ShadowBuild.setManufacturer("Xiaomi");
        AppWidgetGuideActivity guide = Robolectric.buildActivity(AppWidgetGuideActivity.class).setup().get();
        String url = shadowOf((WebView) guide.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/mobile_campus_timetable_guide_mi.png", url);
        // Opening the asset throws if the file is missing from the app's assets, which would fail
        // the test.
        app.getAssets().open(url.substring("file:///android_asset/".length())).close();
        guide.onBackPressed();
        assertEquals(true, guide.isFinishing());
    }

    @Test
    public void loginPassThroughOpensLoginAndCloses() {
        TimeTableLoginActivity pass = Robolectric.buildActivity(TimeTableLoginActivity.class).setup().get();
        // The screen finishes as soon as it is set up and starts the main login activity instead.
        assertEquals(true, pass.isFinishing());
        assertEquals("com.pelnevel.android.report.mobile_campus.module.launch.view.MobileCampusLoginNewActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reminderWaitsForThreeAndForALoggedInUser() {
        logIn("BJLG", "B2001");
        loadStore(0);
        addCourseToday("高等数学", 5, 6, week());
        loadStore(1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Before 03:00 only the daily alarm is armed: the sections are left to it.
        localHour(2);
        ((BaseApplication) app).initAtLogin();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(null, startTime(alarms.getScheduledAlarms().get(0)));

        localHour(12);
        // An empty user entity has no user id or session, so the reminder must treat it as logged
        // out.
        UserCache.setUser(JsonUtil.fromJson("{}", UserEntity.class));
        // This is the same broadcast a section alarm sends, limited by package to this app's
        // receivers; with no logged-in user it must post nothing.
        app.sendBroadcast(new Intent(NormalConstant.TIMETABLE_WEAR_ALARM_ACTION).setPackage(app.getPackageName())
                .putExtra("StartTime", "14:00"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
