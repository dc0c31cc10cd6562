/*
 * Drives the supervision evaluate and finished-record screens end to end against a local
 * SchoolServer. Each test resets the server, logs a user in through its directory, opens a screen
 * through its ARouter route and then waits with Await for the asynchronous load before touching
 * views. Ratings are entered by synthetic touches on star bars, and the last child of the rating
 * container holds the running total, which is where totals are read. Saves are checked by
 * reopening the same record, and the finished screen's toolbar text toggles between 编辑 and 保存.
 */
package com.pelnevel.android.lyyd.report.modules.supervise.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnevel.android.lyyd.report.R;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.testsupport.Await;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.Directory;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuperviseScreensTest {

    /**
     * Started once for the class and shared by all tests; every test calls logIn, whose reset
     * restores server data, so a record rated, edited or deleted in one test is back for the next.
     */
    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SchoolServer.start();
    }

    /** Fresh server state, then the user logged in at the school through the directory. */
    private static void logIn(String school, String account) {
        // Reset runs before the session is created, so the new session is made against the fresh
        // state.
        server.reset();
        SchoolEntity entity = new SchoolEntity();
        entity.setSchoolCode(school);
        // The school code is appended as the last path segment of the server URL, so each school
        // in the tests gets its own base path.
        entity.setServerUrl("http://app.school.example:8090/" + school);
        SchoolEntityCache.set(entity);
        Directory.User user = server.directory().userByAccount(school, account);
        String session = server.directory().newSession(user);
        // Only userId, session_key and schoolId are set; the session key is the one the directory
        // just issued, so the screens' requests run as this account.
        UserCache.setUser(JsonUtil.fromJson("{\"userId\":\"" + user.userId + "\",\"session_key\":\"" + session
                + "\",\"schoolId\":\"" + school + "\"}", UserEntity.class));
    }

    /** Starts the screen through its route, as the app's navigation does. */
    private static <T extends Activity> T open(Class<T> screen, String path, String xlh) {
        Application app = RuntimeEnvironment.getApplication();
        // greenChannel skips ARouter interceptors, and navigating from the Application only
        // records the start in Robolectric; the captured intent is then checked to target the
        // expected screen class.
        ARouter.getInstance().build(path).withString("xlh", xlh).greenChannel().navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building from the captured intent keeps the xlh extra the route added, so the screen
        // loads that record.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Touches the n-th star of a rating row. */
    private static void rate(ViewGroup rows, int row, int n) {
        View bar = rows.getChildAt(row).findViewById(R.id.supervise_evaluate_star);
        // x = (n − 0.5) × 28 dp in pixels, the centre of the n-th 28-dp slot: n = 4 at density 1
        // gives 98 px, halfway between 84 and 112; y is a fixed 5 px.
        float x = (n - 0.5f) * 28 * bar.getResources().getDisplayMetrics().density;
        // A DOWN then UP at the same point makes a complete tap on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String total(ViewGroup rows) {
        // With four rating items plus the total, getChildCount() is 5 and index 4 is read.
        return text(rows.getChildAt(rows.getChildCount() - 1), R.id.tv_score);
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void awaitToast(String text) {
        // For toasts that come after a server reply rather than during the click that triggered
        // them.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void evaluateRatesEachItemAndSubmits() {
        logIn("FJWZ", "T1001");
        NewSuperviseEvaluateActivity screen = open(NewSuperviseEvaluateActivity.class, "/new_supervise/evaluate", "TK2026001");
        ViewGroup rows = screen.findViewById(R.id.ll_container);
        // Rows are added only after the rating items come back from the server, so counting must
        // wait for the first child.
        Await.until(() -> rows.getChildCount() > 0);

        // The four enabled items, then the total.
        assertEquals(5, rows.getChildCount());
        assertEquals("教学态度", text(rows.getChildAt(0), R.id.tv_title));
        // Only row 0 is rated, and the total is 4, so unrated rows add nothing; rating row 3 with
        // 5 then brings it to 4 + 5 = 9.
        rate(rows, 0, 4);
        assertEquals("4", total(rows));
        rate(rows, 3, 5);
        assertEquals("5分", text(rows.getChildAt(3), R.id.tv_value));
        assertEquals("9", total(rows));

        type(screen, R.id.supervise_evaluate_attendance_expect, "40");
        type(screen, R.id.supervise_evaluate_attendance_actual, "38");
        type(screen, R.id.supervise_evaluate_content, "条理清楚");
        screen.findViewById(R.id.supervise_evaluate_submit).performClick();
        // Submission is asynchronous; the screen finishes with RESULT_OK once the server accepts,
        // and the success toast is read after that.
        Await.until(screen::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The record now holds the evaluation.
        NewSuperviseLectureFinishActivity record = open(NewSuperviseLectureFinishActivity.class, "/new_supervise/finished", "TK2026001");
        // Reopening the same record on the finished screen reads back what was stored: row 0's 4
        // stars, the total 9 and the text.
        ViewGroup saved = record.findViewById(R.id.ll_container);
        Await.until(() -> saved.getChildCount() > 0);
        assertEquals("9", total(saved));
        assertEquals("4分", text(saved.getChildAt(0), R.id.tv_value));
        assertEquals("条理清楚", text(record.getWindow().getDecorView(), R.id.supervise_detail_evaluate_edit));
    }

    @Test
    public void submitNeedsEachFieldAndLateNotAboveActual() {
        logIn("FJWZ", "T1001");
        NewSuperviseEvaluateActivity screen = open(NewSuperviseEvaluateActivity.class, "/new_supervise/evaluate", "TK2026001");
        ViewGroup rows = screen.findViewById(R.id.ll_container);
        Await.until(() -> rows.getChildCount() > 0);
        View submit = screen.findViewById(R.id.supervise_evaluate_submit);

        // Each step types one more field and submits, and the toast names the next thing missing;
        // fields[0] is 0, so the first submit goes with every field empty. Late is set to 41 up
        // front, so once expected 40, actual 38 and the text are filled, the last check fails
        // because 41 > 38.
        String[][] steps = {
                {"", "应到人数不能为空"},
                {"40", "实到人数不能为空"},
                {"38", "教学评价不能为空"},
                {"条理清楚", "迟到人数不能大于已到人数"}};
        int[] fields = {0, R.id.supervise_evaluate_attendance_expect, R.id.supervise_evaluate_attendance_actual,
                R.id.supervise_evaluate_content};
        type(screen, R.id.supervise_detail_late_edit, "41");
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) {
                type(screen, fields[i], steps[i][0]);
            }
            submit.performClick();
            assertEquals(steps[i][1], ShadowToast.getTextOfLatestToast());
            // A failed check must leave the screen open.
            assertFalse(screen.isFinishing());
        }

        // Nothing was sent: the server still takes this record's first evaluation.
        type(screen, R.id.supervise_detail_late_edit, "38");
        // Late 38 against actual 38 passes, so the rule allows equality.
        submit.performClick();
        Await.until(screen::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRatingItemsShowsEmptyView() {
        logIn("BJLG", "B2001");
        // For this school and account the server has no rating items for record "X".
        NewSuperviseEvaluateActivity screen = open(NewSuperviseEvaluateActivity.class, "/new_supervise/evaluate", "X");
        MultiStateView state = screen.findViewById(R.id.common_multi_state_view);
        // States are compared by getState() value, not by Page identity.
        Await.until(() -> state.getPage().getState() == Page.EMPTY.getState());
        // An empty list, not a refused request (that would toast).
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedRecordShowsEditsSavesAndDeletes() {
        logIn("FJWZ", "T1001");
        NewSuperviseLectureFinishActivity screen = open(NewSuperviseLectureFinishActivity.class, "/new_supervise/finished", "TK2026002");
        View root = screen.getWindow().getDecorView();
        ViewGroup rows = screen.findViewById(R.id.ll_container);
        Await.until(() -> rows.getChildCount() > 0);

        ViewGroup lecture = screen.findViewById(R.id.supervise_detail_finished);
        // supervise_detail_finished lists the lecture fields as rows, each with a tv_value: index
        // 0 is the course, 5 the weekday and sections, 7 the time.
        assertEquals("大学英语", text(lecture.getChildAt(0), R.id.tv_value));
        assertEquals("周四 1-2节", text(lecture.getChildAt(5), R.id.tv_value));
        assertEquals("2026-12-10 08:00", text(lecture.getChildAt(7), R.id.tv_value));
        assertEquals("40", text(root, R.id.supervise_detail_attendance_expect_edit));
        // Outside edit mode the stars are read-only: rating row 1 leaves the total at 17, delete
        // stays hidden and the actual-attendance field can't take focus.
        assertEquals("17", total(rows));
        View delete = screen.findViewById(R.id.supervise_detail_evaluate_delete);
        assertEquals(View.GONE, delete.getVisibility());
        assertFalse(screen.findViewById(R.id.supervise_detail_attendance_actual_edit).isFocusable());
        rate(rows, 1, 5);
        assertEquals("17", total(rows));

        // 编辑 opens the fields, 保存 sends them.
        TextView toggle = screen.findViewById(R.id.toolBar_text_but);
        assertEquals("编辑", toggle.getText().toString());
        toggle.performClick();
        assertEquals("保存", toggle.getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertTrue(screen.findViewById(R.id.supervise_detail_attendance_actual_edit).isFocusable());
        type(screen, R.id.supervise_detail_attendance_actual_edit, "39");
        rate(rows, 1, 5);
        // In edit mode the same tap raises the total from 17 to 18, so row 1 had held 4 stars.
        assertEquals("18", total(rows));
        // A click in the 保存 state sends the edits; the success toast arrives asynchronously, after
        // which the toolbar text returns to 编辑.
        toggle.performClick();
        awaitToast("保存成功");
        assertEquals("编辑", toggle.getText().toString());

        NewSuperviseLectureFinishActivity again = open(NewSuperviseLectureFinishActivity.class, "/new_supervise/finished", "TK2026002");
        ViewGroup savedRows = again.findViewById(R.id.ll_container);
        Await.until(() -> savedRows.getChildCount() > 0);
        // A fresh screen for the same record shows 18 and 39, so both the rating and the
        // attendance edit were stored.
        assertEquals("18", total(savedRows));
        assertEquals("39", text(again.getWindow().getDecorView(), R.id.supervise_detail_attendance_actual_edit));

        // Delete, offered in edit mode, removes the record.
        again.findViewById(R.id.toolBar_text_but).performClick();
        // The delete button is only visible after the toggle click above put the screen in edit
        // mode.
        again.findViewById(R.id.supervise_detail_evaluate_delete).performClick();
        Await.until(again::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        open(NewSuperviseLectureFinishActivity.class, "/new_supervise/finished", "TK2026002");
        // The record is gone, so loading it again makes the server refuse with a not-found toast.
        awaitToast("听课记录不存在");
    }

    @Test
    public void recordWithTooManyLateOpensForEditAndSavesOnceFixed() {
        logIn("FJWZ", "T1001");
        NewSuperviseLectureFinishActivity screen = open(NewSuperviseLectureFinishActivity.class, "/new_supervise/finished", "TK2026003");
        View root = screen.getWindow().getDecorView();
        // Waits for the loaded late count of 32, which is above the record's actual attendance, as
        // the refused save below shows.
        Await.until(() -> "32".equals(text(root, R.id.supervise_detail_late_edit)));
        TextView toggle = screen.findViewById(R.id.toolBar_text_but);
        toggle.performClick();
        assertEquals("保存", toggle.getText().toString());
        assertTrue(screen.findViewById(R.id.supervise_detail_late_edit).isFocusable());
        // Saving as loaded is refused with the late-vs-actual toast and the toolbar stays at 保存;
        // once late is lowered to 3 the save goes through.
        toggle.performClick();
        assertEquals("迟到人数不能大于已到人数", ShadowToast.getTextOfLatestToast());
        assertEquals("保存", toggle.getText().toString());
        type(screen, R.id.supervise_detail_late_edit, "3");
        toggle.performClick();
        awaitToast("保存成功");
    }
}
