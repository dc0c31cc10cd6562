/*
 * Lets the user choose an academy for auditing courses from a bubble list, or search all courses
 * from the keyboard. initViews builds the presenter and asks it for the academies, the search hint
 * and the course filter parameters. The presenter reports back through showAcademies, showError,
 * setSearchHint, refreshSearchHint and saveCourseParams. allAcademies holds every loaded academy
 * and shownAcademies holds the subset given to the adapter, and bubble positions index into
 * shownAcademies. Tapping a bubble opens ChooseCourseActivity with that academy, and a keyboard
 * search opens AddCourseActivity with the filter.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.timetable.CourseFilter;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.adapter.AcademyAdapter;
import com.pelnevel.android.lyyd.timetable.cache.AuditCourseCache;
import com.pelnevel.android.lyyd.timetable.entity.AcademyEntity;
import com.pelnevel.android.lyyd.timetable.entity.AuditCourseParams;
import com.pelnevel.android.lyyd.timetable.presenter.AcademyPresenter;
import com.pelnevel.android.lyyd.timetable.widget.VaryingBubbles;

import java.util.ArrayList;
import java.util.List;

/**
 * 旁听课程-选择学院-ChooseAcademyActivity
 */
public class ChooseAcademyActivity extends BaseTimetableBTActivity implements AcademyView {

    private EditText searchEditText;
    private VaryingBubbles bubbles;
    private MultiStateView multiStateView;
    /**
     * 课程过滤条件
     */
    private CourseFilter courseFilter;
    /**
     * 学院键值集合
     */
    private List<AcademyEntity> allAcademies = new ArrayList<>();
    /**
     * 实际显示的学院集合
     */
    private List<AcademyEntity> shownAcademies = new ArrayList<>();
    /**
     * 文本自适应适配器
     */
    private AcademyAdapter adapter;
    private AcademyPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_timetable_activity_chooseacademy;
    }

    @Override
    public void initViews() {
        // A new, empty filter is made on each creation. This screen only sets its search key.
        courseFilter = new CourseFilter();

        multiStateView = (MultiStateView) findViewById(R.id.audit_course_choose_academy_multi_state_view_wrap_content);
        bubbles = (VaryingBubbles) findViewById(R.id.audit_course_choose_academy_bubbles);
        searchEditText = (EditText) findViewById(R.id.search_box_et_input_search_key);

        searchEditText.setHint(R.string.audit_course_search_course_tips);
        bubbles.setHorizontalScrollBarEnabled(false);

        presenter = new AcademyPresenter(this);
        // The loading state stays until showAcademies or showError replaces it. Only the academy
        // request reports into multiStateView.
        showLoading();
        presenter.loadAcademies();
        presenter.loadSearchHint();
        presenter.loadCourseFilter();
    }

    @Override
    public void initListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // filterAcademies runs only when the text becomes empty, and then it puts the full
                // academy list back into shownAcademies.
                if (length > 0) {
                    return;
                }
                filterAcademies();
            }
        });
        bubbles.setOnBubbleClickListener(new VaryingBubbles.OnBubbleClickListener() {

            @Override
            public void onBubbleClick(View v, int pos) {
                // pos is an index into shownAcademies, the list the adapter was last given, so the
                // filtered order must match the bubbles.
                AcademyEntity academy = shownAcademies.get(pos);
                startActivity(new Intent(context, ChooseCourseActivity.class).putExtra("academy", academy));
                Analytics.trackEvent(context, "choose_academy_click_choose_course");
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击键盘的搜索按钮
                    courseFilter.setSearchKey(searchEditText.getText().toString());
                    // The true flag marks the key as typed by the user, unlike
                    // ChooseCourseActivity, which sets false when the key comes from a tapped
                    // course name.
                    courseFilter.setIsCustomSearchKey(true);
                    startAddCourse(true);
                    LoadingDialogUtils.hideSoftInput(context, searchEditText);
                    Analytics.trackEvent(context, "audit_course_choose_course_click_search");
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setTitleBar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(getString(R.string.audit_course));
    }

    @Override
    public String getPageName() {
        return "course_audit";
    }

    @Override
    public boolean checkIntent(Intent intent) {
        return true;
    }

    /**
     * Rebuilds shownAcademies in place from allAcademies. A non-empty keyword keeps the academies
     * whose getXymc() contains it as a substring, so case matters: "ab" matches "xabc" but not
     * "AB". The multi-state view switches to empty when nothing matches.
     */
    private void filterAcademies() {
        String keyWord = searchEditText.getText().toString();
        shownAcademies.clear();
        if (TextUtils.isEmpty(keyWord)) {
            shownAcademies.addAll(allAcademies);
        } else {
            for (AcademyEntity academy : allAcademies) {
                if (academy.getXymc().contains(keyWord)) {
                    shownAcademies.add(academy);
                }
            }
            Analytics.trackEvent(context, "audit_course_choose_academy_click_search");
        }
        if (shownAcademies.size() > 0) {
            showContent(multiStateView);
        } else {
            showEmpty(multiStateView);
        }
        // The adapter is made once over shownAcademies, and later calls pass the same list object
        // to updateData.
        if (adapter == null) {
            adapter = new AcademyAdapter(context, shownAcademies);
        } else {
            adapter.updateData(shownAcademies);
        }
        // The adapter is set again on every filter so the bubbles lay out anew.
        bubbles.setAdapter(adapter);
    }

    @Override
    public void onRetry() {
        showLoading();
        presenter.loadAcademies();
    }

    @Override
    public void showAcademies(List<AcademyEntity> academies) {
        // Null or empty results show the empty state and leave both lists unchanged.
        if (academies == null || academies.isEmpty()) {
            showEmpty(multiStateView);
            return;
        }

        // Appends without clearing, so each successful load adds to whatever allAcademies already
        // holds.
        allAcademies.addAll(academies);
        shownAcademies.clear();
        shownAcademies.addAll(allAcademies);
        if (adapter == null) {
            adapter = new AcademyAdapter(context, shownAcademies);
        } else {
            adapter.updateData(shownAcademies);
        }
        // After a 300 ms delay, the bubbles get a new AcademyAdapter over shownAcademies, not the
        // adapter held in the field.
        bubbles.postDelayed(new Runnable() {
            @Override
            public void run() {
                bubbles.setAdapter(new AcademyAdapter(context, shownAcademies));
            }
        }, 300);
        showContent(multiStateView);
    }

    @Override
    public void showError(String error, String errUrl) {
        // Only the error text reaches the error page; errUrl is not passed on.
        showState(multiStateView, Page.ERROR.extra(error));
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void saveCourseParams(AuditCourseParams params) {
        // A null result leaves any cached parameters in place. ChooseCourseActivity reads them
        // back to decide whether to show its filter button.
        if (params != null) {
            AuditCourseCache.saveParams(params);
        }
    }

    @Override
    public void refreshSearchHint(String searchHint) {
        String searchHintCache = AuditCourseCache.getSearchHint();
        // The shown hint comes from the cached value, or from the default tip when the cache is
        // empty. The argument is overwritten before use.
        searchHint = TextUtils.isEmpty(searchHintCache) ? getString(R.string.audit_course_search_course_tips) : searchHintCache;
        searchEditText.setHint(searchHint);
    }

    @Override
    public void setSearchHint(String searchHint) {
        if (searchHint != null) {
            // The hint shown is the please_input prefix plus the value, but the bare value is
            // cached, so a later refreshSearchHint shows it without the prefix.
            searchEditText.setHint(getString(R.string.please_input) + searchHint);
            AuditCourseCache.saveSearchHint(searchHint);
        }
    }

    @Override
    public String getExtraParam() {
        return null;
    }

    private void startAddCourse(boolean isSearch) {
        Intent intent = new Intent(context, AddCourseActivity.class);
        // Passes a new, empty AcademyEntity instead of a chosen academy, so the search is not tied
        // to one academy.
        intent.putExtra("academy", new AcademyEntity());
        intent.putExtra("courseFilter", courseFilter);
        intent.putExtra("from_search", isSearch);
        startActivity(intent);
    }
}
