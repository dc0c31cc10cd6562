/*
 * Lists the courses offered by one academy, page by page, with pull-to-refresh, pull-up loading,
 * an optional grade and major filter popup, and keyboard search. The academy comes from the
 * "academy" intent extra. initViews asks CoursePresenter for grades, the first course page, the
 * search hint and majors. The presenter answers through showGradeList, showMajorList,
 * showCourseList, showCourseListError and the hint callbacks. pageNo and courses are shared by all
 * load paths: page 1 replaces the list, later pages append, and a failed load rolls pageNo back.
 * Tapping a course or searching opens AddCourseActivity with the academy and the current filter.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.YBGToastUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.SwipeRefresh.PullToRefreshLayout;
import com.pelnevel.android.lyyd.timetable.CourseFilter;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.adapter.ChooseCourseNameAdapter;
import com.pelnevel.android.lyyd.timetable.cache.AuditCourseCache;
import com.pelnevel.android.lyyd.timetable.entity.AcademyEntity;
import com.pelnevel.android.lyyd.timetable.entity.AuditCourseParams;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.entity.GradeEntity;
import com.pelnevel.android.lyyd.timetable.entity.MajorEntity;
import com.pelnevel.android.lyyd.timetable.presenter.CoursePresenter;
import com.pelnevel.android.lyyd.timetable.widget.CourseFilterPopup2;

import java.util.ArrayList;
import java.util.List;

/**
 * 旁听课程-选择课程-ChooseCourseActivity
 */
public class ChooseCourseActivity extends BaseTimetableBTActivity implements TimetableView {

    /**
     * initViews calls getXydm() on this without a null check, so the extra must be present. Only
     * setTitleBar allows null.
     */
    private AcademyEntity academy;
    /**
     * Both start empty and are replaced by the presenter's lists. The popup gets whatever they
     * hold when it is created, and later lists through showGradeList and showMajorList.
     */
    private List<GradeEntity> grades = new ArrayList<>();
    private List<MajorEntity> majors = new ArrayList<>();
    /**
     * The adapter is built over this exact list, so it is changed in place with clear and addAll
     * and never reassigned.
     */
    private List<CourseDetailEntity> courses = new ArrayList<>();
    /**
     * 当前页数
     */
    private int pageNo = 1;

    private EditText searchEditText;
    private MultiStateView multiStateView;
    private PullToRefreshLayout refreshLayout;
    private ListView listView;

    private CoursePresenter presenter;
    private ChooseCourseNameAdapter adapter;
    /**
     * 课程过滤条件
     */
    private CourseFilter courseFilter;
    private TextView filterButton;
    private CourseFilterPopup2 filterPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.choose_course;
    }

    @Override
    public void initViews() {
        academy = (AcademyEntity) getIntent().getSerializableExtra("academy");

        multiStateView = (MultiStateView) findViewById(R.id.common_multi_state_view);
        courseFilter = new CourseFilter();
        searchEditText = (EditText) findViewById(R.id.search_box_et_input_search_key);
        searchEditText.setHint(getString(R.string.audit_course_search_course_tips));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.common_refresh_layout);
        listView = (ListView) findViewById(R.id.common_refresh_lv);
        // Turns on pull-up loading. onLoadMore then requests the next page.
        refreshLayout.setPullUpToLoadEnable(true);

        presenter = new CoursePresenter(this);
        presenter.loadGrades();
        // The first page loads with an empty filter, and the spinner shows until showCourseList or
        // showCourseListError stops it.
        presenter.loadCourses(academy.getXydm(), courseFilter, pageNo);
        refreshLayout.setRefreshing(true);
        presenter.loadSearchHint();
        presenter.loadMajors(academy.getXydm());
    }

    @Override
    public void setTitleBar(final ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(academy == null ? "" : academy.getXymc());
        AuditCourseParams params = AuditCourseCache.getParams();
        // The filter button appears only when the parameters cached by ChooseAcademyActivity's
        // saveCourseParams allow search filtering. Otherwise filterPopup is never created.
        if (params != null && params.isSupportSearchFilter()) {
            filterButton = toolbarHelper.setRightText(getString(R.string.filter));
            filterButton.setTextColor(getResources().getColor(R.color.ybg_blue));
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button reads "sure" while the popup is open, and onFilterChanged sets it
                    // back to "filter".
                    toolbarHelper.setRightText(getString(R.string.sure_normal));
                    // The popup is created once, on the first tap, and keeps receiving list
                    // updates through setGrades and setMajors.
                    if (filterPopup == null) {
                        filterPopup = new CourseFilterPopup2(context, grades, majors, new CourseFilterPopup2.FilterListener() {
                            @Override
                            public void onFilterChanged(GradeEntity grade, MajorEntity major) {
                                toolbarHelper.setRightText(getString(R.string.filter));
                                Analytics.trackEvent(context, "audit_course_choose_course_click_filter2");
                                // Entities are compared by reference, so an equal but distinct
                                // object counts as a change and triggers a reload.
                                if (grade == courseFilter.getGrade() && major == courseFilter.getMajor()) {// 没有改变过滤条件
                                    return;
                                }
                                courseFilter.setMajor(major);
                                courseFilter.setGrade(grade);
                                // Restarting at page 1 makes showCourseList replace the list.
                                // Clearing the no-more-data flag lets pull-up loading work again
                                // after an earlier end.
                                pageNo = 1;
                                presenter.loadCourses(academy.getXydm(), courseFilter, pageNo);
                                refreshLayout.setRefreshing(true);
                                refreshLayout.setHasNoMoreData(false);
                                listView.smoothScrollToPosition(0);
                            }
                        });
                    }
                    filterPopup.showAsDropDown(filterButton);
                    Analytics.trackEvent(context, "audit_course_choose_course_click_filter_switch");
                }
            });
        }
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnPullToRefreshListener(new PullToRefreshLayout.OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and clears any earlier end-of-data flag, so
                // the next result replaces the list.
                pageNo = 1;
                presenter.loadCourses(academy.getXydm(), courseFilter, pageNo);
                refreshLayout.setHasNoMoreData(false);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request. showCourseListError rolls it back if the
                // request fails.
                pageNo++;
                presenter.loadCourses(academy.getXydm(), courseFilter, pageNo);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击键盘的搜索按钮
                    courseFilter.setSearchKey(searchEditText.getText().toString());
                    courseFilter.setIsCustomSearchKey(true);
                    startAddCourse(true);
                    LoadingDialogUtils.hideSoftInput(context, searchEditText);
                    Analytics.trackEvent(context, "audit_course_choose_course_click_search");
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted whenever any header exists, so that index lines up with
                // courses.
                if (((ListView) parent).getHeaderViewsCount() > 0) {
                    position -= 1;
                }
                // The tapped course's name becomes the search key, and the false flag marks it as
                // picked rather than typed.
                courseFilter.setSearchKey(courses.get(position).getKcmc());
                courseFilter.setIsCustomSearchKey(false);
                startAddCourse(false);
                Analytics.trackEvent(context, "audit_course_choose_course_click_course");
            }
        });
    }

    @Override
    public void onRetry() {
        showLoading();
        // The retry reloads the current pageNo with the current filter. showCourseList or
        // showCourseListError then ends the loading state.
        presenter.loadCourses(academy.getXydm(), courseFilter, pageNo);
    }

    private void startAddCourse(boolean isSearch) {
        Intent intent = new Intent(context, AddCourseActivity.class);
        intent.putExtra("academy", academy);
        intent.putExtra("courseFilter", courseFilter);
        intent.putExtra("from_search", isSearch);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "course_department";
    }

    @Override
    public boolean checkIntent(Intent intent) {
        return true;
    }

    @Override
    public void showGradeList(List<GradeEntity> grades) {
        // The list is replaced by reference, and the popup is updated only if it already exists.
        this.grades = grades;
        if (filterPopup != null) {
            filterPopup.setGrades(this.grades);
        }
    }

    @Override
    public void showMajorList(List<MajorEntity> majors) {
        this.majors = majors;
        if (filterPopup != null) {
            filterPopup.setMajors(this.majors);
        }
    }

    @Override
    public void showCourseListError(String message, String errUrl) {
        // A failed pull-up loses the page that onLoadMore counted. Example: loading page 3 fails,
        // pageNo goes back to 2, and the next pull-up asks for 3 again. Page 1 stays at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        // When data is already shown, a toast reports the failure and keeps the list. It shows
        // message, or a network error text if message is empty. With no data, the error page is
        // shown instead.
        if (courses != null && courses.size() > 0) {
            YBGToastUtil.showToast(context, TextUtils.isEmpty(message) ? getString(R.string.network_or_service_error) : message);
        } else {
            showState(multiStateView, Page.ERROR.extra(message));
        }
        // Both indicators stop on every failure, whether it came from a refresh or from loading
        // more.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void showGradeError(String error) {

    }

    @Override
    public void showCourseList(List<CourseDetailEntity> courses) {
        // An empty page 1 shows the empty state but does not clear courses. An empty later page,
        // when data is already shown, sets the no-more-data flag and toasts. pageNo is not rolled
        // back in that case.
        if (courses == null || courses.size() <= 0) {
            if (pageNo == 1) {
                showEmpty(multiStateView);
            } else {
                if (this.courses != null && this.courses.size() > 0) {
                    refreshLayout.setHasNoMoreData(true);
                    YBGToastUtil.showToast(context, getString(R.string.no_more_data));
                } else {
                    showEmpty(multiStateView);
                }
            }
        } else {
            // Page 1 clears first, so a refresh or a filter change replaces the list while later
            // pages append.
            if (pageNo == 1) {
                this.courses.clear();
            }
            this.courses.addAll(courses);
            // The adapter is created and attached on the first non-empty page. After that, only a
            // notify is needed because it shares this.courses.
            if (adapter == null) {
                adapter = new ChooseCourseNameAdapter(context, this.courses, R.layout.audit_course_academy_item);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showContent(multiStateView);
        }
        // The indicators are reset on every result, empty or not.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    @Override
    public void refreshSearchHint(String error) {
        String searchHintCache = AuditCourseCache.getSearchHint();
        // The argument is not used: the hint comes from the cache, or from the default tip when
        // the cache is empty.
        searchHintCache = TextUtils.isEmpty(searchHintCache) ? getString(R.string.audit_course_search_course_tips) : searchHintCache;
        searchEditText.setHint(searchHintCache);
    }

    @Override
    public void setSearchHint(String searchHint) {
        if (searchHint != null) {
            // The same hint logic as in ChooseAcademyActivity: the prefix is shown, but the bare
            // value is cached for refreshSearchHint.
            searchEditText.setHint(getString(R.string.please_input) + searchHint);
            AuditCourseCache.saveSearchHint(searchHint);
        }
    }

    @Override
    public void showMajorError(String error) {

    }
}
