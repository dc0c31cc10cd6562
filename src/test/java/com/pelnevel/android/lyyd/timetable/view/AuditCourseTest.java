/*
 * Robolectric tests of the audit-course flow: picking an academy from a bubble view, listing its
 * courses, adding a course to the timetable and removing it, keyboard search, the free-period
 * filter, paging with grade and major filters, and bubble sizing. Each test logs in first, builds
 * the first screen with Robolectric, and follows the intents each screen starts so extras pass
 * along as in the app. Loads are asynchronous, so helpers poll with Await, calling idle() each
 * round, until the expected view state or cached value appears. The tests share AuditCourseCache's
 * params and WeekCalculator's term store, which the add and remove steps change.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.SwipeRefresh.PullToRefreshLayout;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.cache.AuditCourseCache;
import com.pelnevel.android.lyyd.timetable.entity.AcademyEntity;
import com.pelnevel.android.lyyd.timetable.entity.AuditCourseParams;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.widget.BubbleAdapter;
import com.pelnevel.android.lyyd.timetable.widget.VaryingBubbles;
import com.pelnevel.android.testsupport.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.pelnevel.android.lyyd.timetable.view.TimetableGridTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuditCourseTest {

    @Before
    public void setUp() throws Exception {
        // Reuses the grid test's login so the screens' requests carry a valid session.
        TimetableGridTest.logIn();
    }

    private static ChooseAcademyActivity academies() {
        ChooseAcademyActivity screen = Robolectric.buildActivity(ChooseAcademyActivity.class).setup().get();
        // Waits for both the cached audit params and all 10 academy bubbles, since the screen
        // loads and lays them out asynchronously.
        Await.until(() -> {
            idle();
            return AuditCourseCache.getParams() != null && bubbles(screen).size() == 10;
        });
        return screen;
    }

    /** The academy bubbles (text bubbles with a tag). */
    private static List<TextView> bubbles(ChooseAcademyActivity screen) {
        // The academies sit in the first child of the bubble view; only children with a tag are
        // academies, so untagged ones are skipped.
        ViewGroup container = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.audit_course_choose_academy_bubbles)).getChildAt(0);
        List<TextView> list = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getTag() != null) {
                list.add((TextView) container.getChildAt(i));
            }
        }
        return list;
    }

    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> screen) {
        // Assumes the previous action started an activity; building the target from that intent
        // keeps its extras, such as the chosen academy or search key.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static ExpandableListAdapter groups(AddCourseActivity screen) {
        Await.until(() -> {
            idle();
            // The adapter is set only after the course groups load, so null means not ready yet.
            return ((ExpandableListView) screen.findViewById(R.id.add_course_elv_courses)).getExpandableListAdapter() != null;
        });
        return ((ExpandableListView) screen.findViewById(R.id.add_course_elv_courses)).getExpandableListAdapter();
    }

    private static TextView button(AddCourseActivity screen, int group, int child) {
        ExpandableListView list = screen.findViewById(R.id.add_course_elv_courses);
        // A null convertView inflates a fresh row each call, so the button reflects the adapter's
        // current state; tests call this again after each change instead of keeping the view.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.add_course_list_child_item_tv_add_btn);
    }

    private static boolean inTimetable(String kcmc) {
        // Reads a fixed term, week 2, weekday 4 from the store, where an added audit course is
        // expected to appear.
        for (ScheduleOfTermEntity course : WeekCalculator.queryCourses("2026-2027", "1", "2", 4).get(0).getCourseList()) {
            if (course.getKcmc().equals(kcmc)) {
                return true;
            }
        }
        return false;
    }

    private static int rows(ChooseCourseActivity screen, int count) {
        ListView list = screen.findViewById(R.id.common_refresh_lv);
        Await.until(() -> {
            idle();
            // Waits for an exact row count, so a page that is still loading does not pass.
            return list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        // Returns the count so a call can also sit inside an assertEquals.
        return count;
    }

    @Test
    public void anAcademyLeadsToItsCoursesAndACourseIsAddedAndRemoved() {
        ChooseAcademyActivity academies = academies();
        for (TextView bubble : bubbles(academies)) {
            if ("马克思主义学院".equals(bubble.getText().toString())) {
                bubble.performClick();
            }
        }
        ChooseCourseActivity courses = follow(academies, ChooseCourseActivity.class);
        // The first page of an academy's courses holds 10 rows.
        rows(courses, 10);
        // the course list is titled with the tapped academy
        ArrayList<View> title = new ArrayList<>();
        ((ViewGroup) courses.findViewById(android.R.id.content)).getChildAt(0).findViewsWithText(title, "马克思主义学院", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        ListView list = courses.findViewById(R.id.common_refresh_lv);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        AddCourseActivity add = follow(courses, AddCourseActivity.class);
        ExpandableListAdapter groups = groups(add);
        // Courses are grouped by teacher: two groups here, and the first has two sections, the
        // second of which is not yet in the timetable.
        assertEquals(2, groups.getGroupCount());
        assertEquals("何老师", groups.getGroup(0));
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals("添加", button(add, 0, 1).getText().toString());

        button(add, 0, 1).performClick();
        // Adding runs asynchronously, so the test waits until the store holds the course before
        // checking that the button switched to delete.
        Await.until(() -> {
            idle();
            return inTimetable("中国近代史纲要");
        });
        assertEquals("删除", button(add, 0, 1).getText().toString());

        button(add, 0, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> {
            idle();
            return "已从课表移除".equals(ShadowToast.getTextOfLatestToast());
        });
        // The toast may appear before the store drops the course, so the removal is awaited on its
        // own.
        Await.until(() -> {
            idle();
            return !inTimetable("中国近代史纲要");
        });
        assertEquals("添加", button(add, 0, 1).getText().toString());
    }

    @Test
    public void theKeyboardSearchOpensTheAddListForTheTypedNameAndNothingFoundIsEmpty() {
        ChooseAcademyActivity academies = academies();
        EditText search = academies.findViewById(R.id.search_box_et_input_search_key);
        assertEquals("请输入中国近代史纲要", search.getHint().toString());
        search.setText("近代史");
        // The keyboard search action opens the add list for the typed key, with no academy chosen
        // first.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AddCourseActivity add = follow(academies, AddCourseActivity.class);
        assertEquals(2, groups(add).getGroupCount());
        // Across both teacher groups the search finds three sections in all.
        assertEquals(3, groups(add).getChildrenCount(0) + groups(add).getChildrenCount(1));

        // only the free periods: 何老师's Monday 1-2 meets with 高等数学
        add.findViewById(com.pelnevel.android.lyyd.report.baselibrary.R.id.toolBar_text_but).performClick();
        ViewGroup panel = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.popup_add_course_filter_rg_free_course_period).performClick();
        // The popup is dismissed before waiting, and the list then shows one section per group.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        Await.until(() -> {
            idle();
            ExpandableListAdapter groups = groups(add);
            return groups.getChildrenCount(0) == 1 && groups.getChildrenCount(1) == 1;
        });

        search.setText("天文学");
        // The academy screen is still open, so a second search starts another add screen; a key
        // with no match leads to the EMPTY page state.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AddCourseActivity none = follow(academies, AddCourseActivity.class);
        MultiStateView state = none.findViewById(R.id.common_multi_state_view);
        Await.until(() -> {
            idle();
            return state.getPage().getState() == Page.EMPTY.getState();
        });
    }

    @Test
    public void bubblesTakeTheirSizeFromEachNewHeight() {
        // Null attributes are passed because the view is built in code, with no layout inflation.
        VaryingBubbles bubbles = new VaryingBubbles(RuntimeEnvironment.getApplication(), null);
        bubbles.setAdapter(new BubbleAdapter() {
            public int getCount() {
                return 3;
            }

            public String getText(int position) {
                return "学院" + position;
            }
        });
        // Two heights in turn check that the size is worked out again on each layout: 500 gives
        // 125 and 600 gives 150.
        for (int height : new int[]{500, 600}) {
            bubbles.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            bubbles.layout(0, 0, 1000, height);
            // Idling runs work posted by the layout, so the bubble children exist and carry their
            // widths before the check.
            idle();
            // the first item sits in slot 4, a small bubble: a quarter of the height across
            assertEquals(height / 4, ((ViewGroup) bubbles.getChildAt(0)).getChildAt(0).getLayoutParams().width);
        }
    }

    @Test
    public void theCourseListPagesAndFiltersByGradeAndMajor() throws Exception {
        // The params are stored before the screen is built, so the filter setting is already in
        // the cache when the screen is created.
        AuditCourseCache.saveParams(JsonUtil.fromJson("{\"supportSearchFilter\":true}", AuditCourseParams.class));
        // Passes the academy as an extra, as the academy screen does when a bubble is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCourseActivity.class)
                .putExtra("academy", JsonUtil.fromJson("{\"xydm\":\"03\",\"xymc\":\"马克思主义学院\"}", AcademyEntity.class));
        ChooseCourseActivity courses = Robolectric.buildActivity(ChooseCourseActivity.class, intent).setup().get();
        PullToRefreshLayout refresh = courses.findViewById(R.id.common_refresh_layout);
        rows(courses, 10);
        refresh.loadMore();
        // The second page adds two rows, for 12 in all.
        rows(courses, 12);
        refresh.loadMore();
        // A third load finds nothing more and shows a toast.
        Await.until(() -> {
            idle();
            return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
        });
        refresh.loadMore();
        idle();
        // A further load after the end changes nothing, and the list stays at 12.
        assertEquals(12, rows(courses, 12));
        // a pull to refresh reloads page 1, and the next pages can be loaded again
        refresh.setRefreshing(true);
        // setRefreshing(true) does not call SwipeRefreshLayout's listener, so the private
        // mListener is read by reflection and its onRefresh is called the way a pull would call
        // it.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
        // The refresh goes back to page 1 with 10 rows, and the next load gives 12 again, so the
        // end-of-data state was reset.
        rows(courses, 10);
        refresh.loadMore();
        rows(courses, 12);

        TextView filter = courses.findViewById(com.pelnevel.android.lyyd.report.baselibrary.R.id.toolBar_text_but);
        assertEquals("筛选", filter.getText().toString());
        filter.performClick();
        // While the filter popup is open the toolbar button reads confirm, and it reads filter
        // again after the popup is dismissed.
        assertEquals("确定", filter.getText().toString());
        LinearLayout columns = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup holds two list columns, grades first and majors second; position 2 is chosen
        // in each.
        ListView grades = (ListView) columns.getChildAt(0);
        ListView majors = (ListView) columns.getChildAt(1);
        grades.performItemClick(grades.getAdapter().getView(2, null, grades), 2, 2);
        majors.performItemClick(majors.getAdapter().getView(2, null, majors), 2, 2);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals("筛选", filter.getText().toString());
        // The grade and major filter leaves 4 courses, and the first is the course added in the
        // other tests.
        rows(courses, 4);
        assertEquals("中国近代史纲要", ((CourseDetailEntity) ((ListView) courses.findViewById(R.id.common_refresh_lv)).getAdapter().getItem(0)).getKcmc());
    }
}
