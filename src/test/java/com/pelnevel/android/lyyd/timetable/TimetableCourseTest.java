/*
 * Exercises the timetable screens against a local SchoolServer. Before each test the server is
 * reset, a student session for FJWZ is cached and the term timetable is loaded into
 * WeekCalculator, whose queryCourses the tests use both to build course beans and to confirm that
 * deletes and saves reached local data. Screens are built directly from intents with Robolectric,
 * dialogs are answered through their positive buttons with the main looper idled, and views are
 * found by text with a depth-first search. The last test checks WeekCalculator.getWeekIndex alone
 * on fixed times.
 */
package com.pelnevel.android.lyyd.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.storage.cache.local.CacheStorage;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.view.ClassmatesListActivity;
import com.pelnevel.android.lyyd.timetable.view.CourseDetailActivity;
import com.pelnevel.android.lyyd.timetable.view.CourseDetailActivityEx;
import com.pelnevel.android.lyyd.timetable.view.EditCourseActivity;
import com.pelnevel.android.testsupport.Await;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import schoolserver.Directory;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableCourseTest {

    /**
     * Started once and shared; reset before every test by logIn, so deletions and saves from one
     * test don't carry over.
     */
    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SchoolServer.start();
    }

    @Before
    public void logIn() {
        server.reset();
        SchoolEntity school = new SchoolEntity();
        school.setSchoolCode("FJWZ");
        school.setServerUrl("http://app.school.example:8090/FJWZ");
        SchoolEntityCache.set(school);
        Directory.User user = server.directory().userByAccount("FJWZ", "20230001");
        setUser(server.directory().newSession(user));
        // Loads the term timetable asynchronously; the wait below holds until term parameters
        // exist, so queryCourses in the tests has data to return.
        WeekCalculator.refreshTermTimetable("", "");
        Await.until(() -> WeekCalculator.getTermParams("", "") != null);
    }

    private static void setUser(String session) {
        // Also called with an unknown session key ("expired") to make the server reject requests.
        UserCache.setUser(JsonUtil.fromJson("{\"userId\":\"20230001\",\"session_key\":\"" + session
                + "\",\"schoolId\":\"FJWZ\",\"userType\":\"1\"}", UserEntity.class));
    }

    /** Monday of week 3: 高等数学, sections 1-2. */
    private static ScheduleOfTermEntity mondayCourse(String week) {
        // First course of the first entry queryCourses returns for the week with day argument 1;
        // for week "3" this is the course the detail tests open and later delete.
        return WeekCalculator.queryCourses("2026-2027", "1", week, 1).get(0).getCourseList().get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TextView findText(View view, String text) {
        // Depth-first, checking a view before its children and children in index order, so the
        // first match in layout order wins; null when nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The cast requires the latest dialog to be a support AlertDialog; idling runs what the
        // click posted, so callers see its effects when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void courseDetailShowsStatisticsOpensClassmatesAndDeletes() {
        ScheduleOfTermEntity bean = mondayCourse("3");
        // The detail screen takes the record id, the bean and a term flag from extras; the bean's
        // own xlh is the id.
        Intent intent = new Intent().putExtra("xlh", bean.getXlh()).putExtra("bean", bean).putExtra("term", true);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)).setup().get();
        assertEquals("高等数学", text(activity, R.id.tv_coursename));
        assertEquals("08:00-09:40", text(activity, R.id.tv_classtime));

        // Statistics arrive after a request; once the no-pass rate is non-empty the rest of the
        // figures are asserted.
        Await.until(() -> text(activity, R.id.tv_no_pass_rate).length() > 0);
        assertEquals("33.3%", text(activity, R.id.tv_no_pass_rate));
        assertEquals("2人", text(activity, R.id.tv_course_highestscorepeople));
        assertEquals("5人", text(activity, R.id.tv_classstudent));
        assertEquals("60%", text(activity, R.id.tv_boynum));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tongmendizibili).getVisibility());
        ListView leaves = activity.findViewById(R.id.leave_student_list_view);
        assertEquals(3, leaves.getCount());
        // The leave entry at position 1 opens a dialog titled with that student's name.
        leaves.performItemClick(null, 1, 1);
        assertEquals("张伟", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());

        // Opening classmates passes the bean's course code (dm), week (djz) and pagetype 1 in the
        // started intent.
        activity.findViewById(R.id.ll_tongmendizi).performClick();
        Intent classmates = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassmatesListActivity.class.getName(), classmates.getComponent().getClassName());
        assertEquals("MATH101", classmates.getStringExtra("dm"));
        assertEquals("3", classmates.getStringExtra("djz"));
        assertEquals(1, classmates.getIntExtra("pagetype", 0));

        // The delete control is found by its label; after confirmation and the server's reply the
        // screen finishes, week 3's Monday list empties and a widget refresh broadcast has been
        // sent.
        findText(activity.getWindow().getDecorView(), "删除").performClick();
        confirmLatestDialog();
        Await.until(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Await.until(() -> WeekCalculator.queryCourses("2026-2027", "1", "3", 1).get(0).getCourseList().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> NormalConstant.ACTION_REFRESH_WIDGET.equals(i.getAction())));
    }

    @Test
    public void courseDetailWithoutIdOrBeanCloses() {
        // With no extras at all the screen closes during setup and shows its error toast.
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("该课程信息有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classmatesListShowsLeaveTypesRefreshesAndRetriesAfterError() throws Exception {
        // The unknown session makes the list request fail, and the ERROR page carries the server's
        // message as its extra.
        setUser("expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassmatesListActivity.class)
                .putExtra("xn", "2026-2027").putExtra("xq", "1").putExtra("dm", "MATH101")
                .putExtra("djz", "3").putExtra("xqj", "1").putExtra("djj", "1-2").putExtra("pagetype", 1);
        ClassmatesListActivity activity = Robolectric.buildActivity(ClassmatesListActivity.class, intent).setup().get();
        MultiStateView state = activity.findViewById(R.id.common_multi_state_view);
        Await.until(() -> state.getPage().getState() == Page.ERROR.getState());
        assertEquals("登录已失效，请重新登录", state.getPage().getExtra());

        setUser(server.directory().newSession(server.directory().userByAccount("FJWZ", "20230001")));
        // With a valid session restored, tapping the error text retries the load, which then fills
        // the list with 5 classmates and switches to CONTENT.
        findText(state, "登录已失效，请重新登录").performClick();
        ListView list = activity.findViewById(R.id.common_refresh_lv);
        Await.until(() -> list.getCount() == 5);
        assertEquals(Page.CONTENT.getState(), state.getPage().getState());
        assertNotNull(findText(list.getAdapter().getView(1, null, list), "病假"));
        assertEquals("同门弟子(5)", findText(activity.getWindow().getDecorView(), "同门弟子(5)").getText());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.common_refresh_layout);
        refresh.setRefreshing(true);
        // setRefreshing(true) only shows the spinner and doesn't call the listener, so the
        // listener is read by reflection and onRefresh called directly; the wait ends when the
        // reload stops the spinner, and the count is still 5.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Await.until(() -> !refresh.isRefreshing());
        assertEquals(5, list.getCount());
    }

    @Test
    public void foldedCourseDetailShowsTheClassCacheCourse() {
        // Seeds the class cache with one course, C003, on weekday 3 in sections 5-6 for week 3, so
        // queryCourses for week 3 with day argument 3 returns it.
        CacheStorage.saveCache("{\"cacheBJMC\":\"软件工程2302\",\"cacheWeek\":\"3\",\"scheduleOfWeekEntities\":["
                + "{\"xlh\":\"C003\",\"kcmc\":\"程序设计基础\",\"skdd\":\"实验楼B305\",\"skls\":\"王助教\",\"xqj\":\"3\",\"djj\":\"5-6\",\"djz\":\"3\",\"qsjsz\":\"1-8\"}]}");
        ScheduleOfTermEntity bean = WeekCalculator.queryCourses("2026-2027", "1", "3", 3).get(0).getCourseList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivityEx.class)
                .putExtra("xlh", "C003").putExtra("bean", bean).putExtra("term", true);
        // The Ex detail screen shows the cached course's name, weekday and sections, time span and
        // teacher at once; the class size comes later and is awaited.
        CourseDetailActivityEx activity = Robolectric.buildActivity(CourseDetailActivityEx.class, intent).setup().get();
        assertEquals("程序设计基础", text(activity, R.id.tv_coursename));
        assertEquals("周三 5-6节", text(activity, R.id.tv_session));
        assertEquals("14:00-15:40", text(activity, R.id.tv_classtime));
        assertEquals("王助教", text(activity, R.id.extra_teacher));
        Await.until(() -> "2人".equals(text(activity, R.id.tv_classstudent)));

        // a course that the class cache doesn't hold shows as given
        ScheduleOfTermEntity math = mondayCourse("3");
        // Copying the intent keeps term=true and swaps xlh and bean for the Monday course, which
        // the class cache doesn't hold.
        CourseDetailActivityEx other = Robolectric.buildActivity(CourseDetailActivityEx.class,
                new Intent(intent).putExtra("xlh", math.getXlh()).putExtra("bean", math)).setup().get();
        assertEquals("高等数学", text(other, R.id.tv_coursename));
    }

    private EditCourseActivity editCourse(Intent extras) {
        // setClass changes and returns the caller's intent, so the extras given are the ones the
        // screen receives.
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), EditCourseActivity.class);
        return Robolectric.buildActivity(EditCourseActivity.class, intent).setup().get();
    }

    private static CourseDetailEntity detailOf(String json) {
        return JsonUtil.fromJson(json, CourseDetailEntity.class);
    }

    @Test
    public void editModeWithoutACourseCloses() {
        // reuseflag 1 is edit mode; with no "course" extra the screen finishes during setup.
        assertTrue(editCourse(new Intent().putExtra("reuseflag", 1)).isFinishing());
    }

    @Test
    public void editCourseAsksOnConflictAndSavesWithForce() {
        CourseDetailEntity course = detailOf("{\"courseId\":\"C003\",\"kcmc\":\"程序设计基础\",\"skdd\":\"实验楼B305\","
                + "\"qsjsz\":\"1-8\",\"xqj\":\"3\",\"djj\":\"5-6\",\"xn\":\"2026-2027\",\"xq\":\"1\"}");
        EditCourseActivity activity = editCourse(new Intent().putExtra("reuseflag", 1).putExtra("course", course));

        // Weeks 1-8 → 1-16, then Monday 1-2: clashes with 高等数学.
        activity.findViewById(R.id.edit_course_week_num_container).performClick();
        AlertDialog weeks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The week list is zero-based, item i standing for week i + 1, so clicking 8 through 15
        // adds weeks 9-16 to the existing 1-8 and shows 1-16周.
        for (int i = 8; i < 16; i++) {
            weeks.getListView().performItemClick(weeks.getListView().getChildAt(i), i, i);
        }
        confirmLatestDialog();
        assertEquals("1-16周", text(activity, R.id.edit_course_tv_week_num));
        activity.findViewById(R.id.edit_course_section_num_container).performClick();
        AlertDialog sections = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker found is only used to reach its parent, whose three pickers are
        // set to day 1, start section 1 and end section 2, shown as 周一 1-2.
        ViewGroup pickers = (ViewGroup) ((NumberPicker) findPicker(sections.getWindow().getDecorView())).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(1);
        ((NumberPicker) pickers.getChildAt(1)).setValue(1);
        ((NumberPicker) pickers.getChildAt(2)).setValue(2);
        confirmLatestDialog();
        assertEquals("周一 1-2", text(activity, R.id.edit_course_tv_section_num));

        activity.findViewById(R.id.edit_course_tv_confirm_btn).performClick();
        // The conflict reply is asynchronous, so the wait holds until a showing dialog with a
        // message view is the latest one.
        Await.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("与已有课程时间冲突，仍要保存吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Confirming saves despite the clash: the screen returns the edited course as its result
        // and broadcasts the report-page update action.
        confirmLatestDialog();
        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("C003", ((CourseDetailEntity) shadowOf(activity).getResultIntent().getSerializableExtra("course")).getCourseId());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.pelnevel.android.lyyd.report.action.UPDATE_REPORTPAGE".equals(i.getAction())));
        // Week 11 lies within 1-16, so its Monday list now holds two courses, the clashing one and
        // the edited one.
        Await.until(() -> WeekCalculator.queryCourses("2026-2027", "1", "11", 1).get(0).getCourseList().size() == 2);
    }

    private static View findPicker(View view) {
        // Same depth-first order as findText, returning the first NumberPicker or null.
        if (view instanceof NumberPicker) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void customCourseNeedsNameWeeksAndSectionThenSaves() {
        // reuseflag 2 opens a blank custom course; confirm checks name, then weeks, then sections,
        // each with its own toast, in that order.
        EditCourseActivity activity = editCourse(new Intent().putExtra("reuseflag", 2));
        View confirm = activity.findViewById(R.id.edit_course_tv_confirm_btn);
        confirm.performClick();
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.edit_course_et_input_coursename)).setText("读书会");
        confirm.performClick();
        assertEquals("请选择上课周数", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.edit_course_week_num_container).performClick();
        AlertDialog weeks = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is week 2, which is why the final check queries week "2".
        weeks.getListView().performItemClick(weeks.getListView().getChildAt(1), 1, 1);
        confirmLatestDialog();
        confirm.performClick();
        assertEquals("请选择上课节数", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.edit_course_section_num_container).performClick();
        // The section dialog is confirmed with its defaults; the course then appears in week 2's
        // list for day argument 1, so those defaults put it on Monday.
        confirmLatestDialog();
        confirm.performClick();

        Await.until(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Await.until(() -> WeekCalculator.queryCourses("2026-2027", "1", "2", 1).get(0).getCourseList().stream()
                .anyMatch(c -> "读书会".equals(c.getKcmc())));
    }

    @Test
    public void weekIndexCountsMondayWeeksFromTheTermStart() throws Exception {
        // Twenty weeks, with a start date that falls on a Wednesday.
        TermParamsEntity term = JsonUtil.fromJson("{\"ksrq\":\"2026-09-09\",\"zzs\":20}", TermParamsEntity.class);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Week 0 begins on the Monday of the start date's week, not on the start date: the Sunday
        // before, one minute to midnight, is -1, that Monday's midnight is 0, and the following
        // Sunday night is still 0.
        assertEquals(-1, WeekCalculator.getWeekIndex(term, day.parse("2026-09-06 23:59")));
        assertEquals(0, WeekCalculator.getWeekIndex(term, day.parse("2026-09-07 00:00")));
        assertEquals(0, WeekCalculator.getWeekIndex(term, day.parse("2026-09-13 23:59")));
        assertEquals(1, WeekCalculator.getWeekIndex(term, day.parse("2026-09-14 08:00")));
        // With zzs 20 the valid indices are 0 to 19: the Sunday closing the twentieth week is 19,
        // and the Monday after it gives -1.
        assertEquals(19, WeekCalculator.getWeekIndex(term, day.parse("2027-01-24 12:00")));
        assertEquals(-1, WeekCalculator.getWeekIndex(term, day.parse("2027-01-25 12:00")));
        assertEquals(-1, WeekCalculator.getWeekIndex(JsonUtil.fromJson("{\"ksrq\":\"\"}", TermParamsEntity.class), day.parse("2026-09-07 00:00")));
    }
}
