/*
 * Robolectric tests of the timetable grid screens against a school server started in the test
 * process. Each test resets app and server state, logs in one student and opens the grid, waiting
 * for the term parameters and section rows. It then switches weeks or classes through popup
 * pickers and checks course boxes, started intents and the cached class. The helpers all work on
 * the main looper: idle() advances it so posted work runs, pick() opens a popup and clicks a
 * matching entry, and boxes() reads the course box container.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.storage.cache.local.CacheStorage;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.entity.BJCache;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.widget.CustomTableSelector;
import com.pelnevel.android.testsupport.AppState;
import com.pelnevel.android.testsupport.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import schoolserver.Directory;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableGridTest {

    @Before
    public void setUp() throws Exception {
        logIn();
    }

    /** Fresh server state, then the student 20230001 logged in through the directory. */
    static void logIn() throws Exception {
        // The server is started first, then app state is cleared and server data reset, so no
        // school, user or course change from an earlier test carries over (tests here delete and
        // add courses).
        SchoolServer server = SchoolServer.start();
        AppState.fresh();
        server.reset();
        // FJWZ becomes the current school; the same code is used for the directory lookup and the
        // user's schoolId below, so all three agree.
        SchoolEntity entity = new SchoolEntity();
        entity.setSchoolCode("FJWZ");
        entity.setServerUrl("http://app.school.example:8090/FJWZ");
        SchoolEntityCache.set(entity);
        // The session from newSession goes into a hand-built user JSON with userType "1", and
        // UserCache then holds this student, so the screens open already logged in.
        Directory.User user = server.directory().userByAccount("FJWZ", "20230001");
        String session = server.directory().newSession(user);
        UserCache.setUser(JsonUtil.fromJson("{\"userId\":\"" + user.userId + "\",\"session_key\":\"" + session
                + "\",\"schoolId\":\"FJWZ\",\"userType\":\"1\"}", UserEntity.class));
    }

    static void idle() {
        // Advances the main looper's clock by three seconds, running every task due in that
        // window, delayed ones included; tests call it inside Await.until so each poll lets
        // pending work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** "name\n@place" of each course box, with " +" on a folded one. */
    static List<String> boxes(Activity grid) {
        ViewGroup box = grid.findViewById(R.id.timetable_course_box);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            ViewGroup course = (ViewGroup) box.getChildAt(i);
            // Child 0 holds the label and any extra child marks a folded box, e.g. two children
            // with label "高等数学\n@教学楼A101" give "高等数学\n@教学楼A101 +".
            texts.add(((TextView) course.getChildAt(0)).getText() + (course.getChildCount() > 1 ? " +" : ""));
        }
        return texts;
    }

    static TimetableActivity openGrid() {
        // setup() runs create, start and resume; the wait ends once the term parameters can be
        // read and the section list has rows, which the week label check in the first test relies
        // on.
        TimetableActivity grid = Robolectric.buildActivity(TimetableActivity.class).setup().get();
        Await.until(() -> WeekCalculator.getTermParams("", "") != null && !boxesEmptyOrBusy(grid));
        return grid;
    }

    /**
     * True while the section list is still empty; idling first means each poll of Await.until also
     * runs pending main-thread work.
     */
    private static boolean boxesEmptyOrBusy(Activity grid) {
        idle();
        return ((ViewGroup) grid.findViewById(R.id.timetable_lv_sections)).getChildCount() == 0;
    }

    /** Picks the entry with this text in the popup that the view opens. */
    static void pick(View opener, String text) {
        // The popup is the latest one the application shows; entries are scanned from 0 until one
        // starts with the wanted text, with no upper bound, so the text must be present. The click
        // then uses a freshly built row with position and id both n, and idle() lets the grid
        // reload.
        opener.performClick();
        AbsListView list = (AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int n = 0;
        while (!list.getAdapter().getItem(n).toString().startsWith(text)) {
            n++;
        }
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        idle();
    }

    @Test
    public void gridShowsTheWeekThenAnotherWeekAndClassAndOpensACourse() {
        TimetableActivity grid = openGrid();
        TermParamsEntity term = WeekCalculator.getTermParams("", "");
        int index = WeekCalculator.getWeekIndex(term, new Date());
        // The expected label is the week index plus one, with a negative index shown as week 1:
        // index 0 gives "第1周", index 4 gives "第5周".
        assertEquals("第" + (index < 0 ? 1 : index + 1) + "周", ((TextView) grid.findViewById(R.id.tvWeek)).getText().toString());
        // The term has ten sections, the same number later sent to the custom course screen as
        // max_section.
        assertEquals(10, ((ViewGroup) grid.findViewById(R.id.timetable_lv_sections)).getChildCount());

        pick(grid.findViewById(R.id.layoutWeek), "第2周");
        assertEquals("第2周", ((TextView) grid.findViewById(R.id.tvWeek)).getText().toString());
        // Week 2 has four courses and week 9 only two, so box contents follow the chosen week.
        assertEquals(Arrays.asList("高等数学\n@教学楼A101", "大学物理\n@教学楼A305", "大学英语\n@教学楼A203", "程序设计基础\n@实验楼B305"), boxes(grid));
        pick(grid.findViewById(R.id.layoutWeek), "第9周");
        assertEquals(Arrays.asList("高等数学\n@教学楼A101", "大学英语\n@教学楼A203"), boxes(grid));

        ((ViewGroup) grid.findViewById(R.id.timetable_course_box)).getChildAt(1).performClick();
        // With week 9 shown, child 1 is the 大学英语 box; its detail intent carries the course's xlh
        // "C002" and the term flag true.
        Intent detail = shadowOf(grid).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C002", detail.getStringExtra("xlh"));
        assertTrue(detail.getBooleanExtra("term", false));

        // the float button: a custom course (for the term's ten sections) and the audit courses
        grid.findViewById(R.id.timetable_iv_open_class_btn).performClick();
        // The open-class button is clicked first, before its custom and audit buttons are clicked.
        grid.findViewById(R.id.timetable_iv_custom_class_btn).performClick();
        Intent custom = shadowOf(grid).getNextStartedActivity();
        assertEquals(EditCourseActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals(2, custom.getIntExtra("reuseflag", 0));
        assertEquals(10, custom.getIntExtra("max_section", 0));
        grid.findViewById(R.id.timetable_iv_audit_class_btn).performClick();
        assertEquals(ChooseAcademyActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        // the class list: my timetable, then the term's classes
        pick(grid.findViewById(R.id.layoutClass), "软件工程2301");
        // Picking a class does not change this grid; it starts another screen with the class name
        // as bjmc and week 9, the week picked last.
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals("软件工程2301", started.getStringExtra("bjmc"));
        assertEquals(9, started.getIntExtra("week", 0));
        // The started intent is reused with week overwritten to 2, so the class grid opens at week
        // 2 and shows five courses, the fifth being 体育.
        CustomTimetableActivity classGrid = Robolectric.buildActivity(CustomTimetableActivity.class,
                started.putExtra("week", 2)).setup().get();
        Await.until(() -> {
            idle();
            return boxes(classGrid).size() == 5;
        });
        assertEquals("体育\n@体育馆", boxes(classGrid).get(4));
        assertEquals("软件工程2301", ((TextView) classGrid.findViewById(R.id.tvClass)).getText().toString());
        // cached as BJCache: opened without extras (as the widgets do) it shows the same class and week
        BJCache cache = JsonUtil.fromJson(CacheStorage.readCache(), BJCache.class);
        // The class screen stores its class and week as BJCache JSON, with the week as the string
        // "2".
        assertEquals("软件工程2301", cache.cacheBJMC);
        assertEquals("2", cache.cacheWeek);
        // Built with no extras, this screen falls back to the cached class and week, giving the
        // same five boxes and week label.
        CustomTimetableActivity again = Robolectric.buildActivity(CustomTimetableActivity.class).setup().get();
        idle();
        assertEquals(5, boxes(again).size());
        assertEquals("第2周", ((TextView) again.findViewById(R.id.tvWeek)).getText().toString());
    }

    @Test
    public void theClassSelectorWaitsForItsClasses() {
        // A selector created on its own never received a class list, so tapping its class field
        // opens no popup.
        new CustomTableSelector(RuntimeEnvironment.getApplication()).findViewById(R.id.layoutClass).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aDeleteOnTheDetailScreenLeavesTheGrid() {
        // In week 2, child 1 is the 大学物理 box.
        TimetableActivity grid = openGrid();
        pick(grid.findViewById(R.id.layoutWeek), "第2周");
        ((ViewGroup) grid.findViewById(R.id.timetable_course_box)).getChildAt(1).performClick();
        // The detail screen is built from the intent the grid started, so it shows that course.
        Intent started = shadowOf(grid).getNextStartedActivity();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, started).setup().get();
        detail.findViewById(com.pelnevel.android.lyyd.report.baselibrary.R.id.toolBar_text_but).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The grid is not reopened; polling with idle() waits until it redraws with three boxes,
        // 大学物理 gone.
        Await.until(() -> {
            idle();
            return boxes(grid).size() == 3;
        });
        assertEquals(Arrays.asList("高等数学\n@教学楼A101", "大学英语\n@教学楼A203", "程序设计基础\n@实验楼B305"), boxes(grid));
    }

    @Test
    public void coursesAtTheSameTimeFoldIntoOneBoxThatListsThem() {
        // A one-element array lets the anonymous callback set the flag, since captured locals must
        // be effectively final.
        boolean[] added = {false};
        // auditAdd with courseId A01 is sent before the grid opens, so the grid's first load
        // already includes the audit course.
        new TimetableModel().post("auditAdd", new ObjectResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String code, String message, String description, String data, Object tag) {
                added[0] = true;
            }
        }, "courseId", "A01");
        Await.until(() -> added[0]);
        TimetableActivity grid = openGrid();
        pick(grid.findViewById(R.id.layoutWeek), "第2周");
        // A01 falls at the same time as 高等数学, so the first box folds and gets " +" while the box
        // count stays four.
        assertEquals(Arrays.asList("高等数学\n@教学楼A101 +", "大学物理\n@教学楼A305", "大学英语\n@教学楼A203", "程序设计基础\n@实验楼B305"), boxes(grid));

        ((ViewGroup) grid.findViewById(R.id.timetable_course_box)).getChildAt(0).performClick();
        // Clicking the folded box opens a dialog whose grid lists both courses; item 1 is the
        // added 中国近代史纲要.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView courses = dialog.findViewById(R.id.timetable_multi_courses_dialog_gv_courses_container);
        assertEquals(2, courses.getAdapter().getCount());
        assertEquals("中国近代史纲要", ((com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity)
                courses.getAdapter().getItem(1)).getKcmc());
        courses.performItemClick(courses.getAdapter().getView(1, null, courses), 1, 1);
        // The audit course opens CourseDetailActivityEx rather than CourseDetailActivity, with xlh
        // "A01".
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(CourseDetailActivityEx.class.getName(), started.getComponent().getClassName());
        assertEquals("A01", started.getStringExtra("xlh"));
    }
}
