/*
 * Shows the course groups found for a CourseFilter, and optionally an academy, taken from the
 * Intent, in an expandable list with every group opened, and lets the user add or remove each
 * course. loadCourses runs at start, on retry, when the period filter changes, and when a detail
 * page returns RESULT_OK; each successful non-empty load replaces the adapter. The adapter reports
 * add and remove through CourseOperationListener. operate then sends the request, flips the
 * course's added flag, redraws the list and has WeekCalculator download that term's timetable
 * again.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.YBGToastUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.timetable.CourseFilter;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.adapter.AddCourseListAdapter;
import com.pelnevel.android.lyyd.timetable.callback.CourseOperationListener;
import com.pelnevel.android.lyyd.timetable.entity.AcademyEntity;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.entity.CourseGroupEntity;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.widget.CourseFilterPopup;

import java.util.ArrayList;

/**
 * 旁听课程-添加课程：按老师分组的同名课程（from_search 时按关键字），添加到课表或从课表移除
 */
public class AddCourseActivity extends BaseTimetableBTActivity implements CourseOperationListener {

    /**
     * Request code the detail page is expected to come back with; onActivityResult reloads the
     * list only for this code together with RESULT_OK.
     */
    public static final int REQUEST_DETAIL = 0x0D24;

    private AcademyEntity academy;
    private CourseFilter courseFilter;
    /**
     * Set from the from_search extra. Fuzzy matching is requested only when this is true and the
     * filter's search key is custom.
     */
    private boolean fromSearch;
    /** 0 全部时段，1 只看空闲时段 */
    private int period;
    private MultiStateView multiStateView;
    private ExpandableListView listView;
    private AddCourseListAdapter adapter;
    private CourseFilterPopup filterPopup;
    private final TimetableModel model = new TimetableModel();

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_timetable_activity_add_course;
    }

    @Override
    public boolean parseIntent(Intent intent) {
        academy = (AcademyEntity) intent.getSerializableExtra("academy");
        courseFilter = (CourseFilter) intent.getSerializableExtra("courseFilter");
        fromSearch = intent.getBooleanExtra("from_search", false);
        // Only the filter is required, because the title and every request read from courseFilter;
        // a missing academy is allowed and leads to an empty xydm.
        return courseFilter != null;
    }

    @Override
    public void setTitleBar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(courseFilter.getSearchKey());
        toolbarHelper.setRightText(getString(R.string.filter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on the first tap and reused for later taps.
                if (filterPopup == null) {
                    filterPopup = new CourseFilterPopup(context, new CourseFilterPopup.OnPeriodSelectedListener() {
                        @Override
                        public void onPeriodSelected(int type) {
                            // Picking the period already in effect does nothing. A different value
                            // is stored before loadCourses runs, so the request carries the new
                            // period.
                            if (type != period) {
                                period = type;
                                loadCourses();
                            }
                        }
                    });
                }
                filterPopup.showAsDropDown(toolbar);
            }
        });
    }

    @Override
    public void initViews() {
        multiStateView = findView(R.id.common_multi_state_view);
        listView = findView(R.id.add_course_elv_courses);
    }

    @Override
    public void initData() {
        loadCourses();
    }

    @Override
    public void onRetry() {
        loadCourses();
    }

    private void loadCourses() {
        String xydm = academy == null || academy.getXydm() == null ? "" : academy.getXydm();
        model.post("auditCourseGroups", new ListResponseCallback<CourseGroupEntity>(CourseGroupEntity.class) {
            @Override
            public void onStart(Object tag) {
                showLoading(multiStateView);
            }

            @Override
            public void onSuccess(String code, String message, String description, ArrayList<CourseGroupEntity> data, Object tag) {
                // An empty or null result shows the empty state and returns before the adapter is
                // replaced.
                if (data == null || data.isEmpty()) {
                    showEmpty(multiStateView);
                    return;
                }
                adapter = new AddCourseListAdapter(context, data, AddCourseActivity.this);
                listView.setAdapter(adapter);
                // Every group is expanded once the adapter is set, so each group's courses are
                // visible without tapping its header.
                for (int i = 0; i < data.size(); i++) {
                    listView.expandGroup(i);
                }
                showContent(multiStateView);
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                // The server message is carried into the error state through Page.ERROR.extra.
                showState(multiStateView, Page.ERROR.extra(message));
            }
        }, "xydm", xydm, "kcmc", courseFilter.getSearchKey(), "fuzzy", fromSearch && courseFilter.isCustomSearchKey(),
                "njdm", courseFilter.getGrade() == null ? "" : courseFilter.getGrade().getNjdm(),
                "zydm", courseFilter.getMajor() == null ? "" : courseFilter.getMajor().getZydm(), "period", period);
    }

    /**
     * Add and remove both go through operate, differing only in endpoint, the value the added flag
     * takes, and the success text.
     */
    @Override
    public void addCourse(CourseDetailEntity course, boolean force) {
        operate("auditAdd", course, true, R.string.timetable_audit_added);
    }

    @Override
    public void removeCourse(CourseDetailEntity course, boolean force) {
        operate("auditRemove", course, false, R.string.timetable_audit_removed);
    }

    /** 成功后改按钮状态，并重新下载本机课表（课表页随之刷新） */
    private void operate(String method, final CourseDetailEntity course, final boolean added, final int doneText) {
        model.post(method, new ObjectResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String code, String message, String description, String data, Object tag) {
                // The flag is changed on the passed course object and the adapter is notified, so
                // the row is redrawn without a new list request.
                course.setIsAdded(added);
                adapter.notifyDataSetChanged();
                // The term is taken from the course itself, so the download targets the course's
                // own term rather than whichever term is current.
                WeekCalculator.refreshTermTimetable(course.getXn(), course.getXq());
                YBGToastUtil.showSuccess(context, getString(doneText));
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                YBGToastUtil.showError(context, message);
            }

            @Override
            public void onFinished(Object tag) {
                // Runs after success and failure alike, dismissing any loading dialog tied to this
                // context.
                LoadingDialogUtils.dismiss(context);
            }
        }, "courseId", course.getCourseId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页删除了课程
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            loadCourses();
        }
    }

    @Override
    public String getPageName() {
        return "course_add";
    }
}
