/*
 * Shows one of two people lists in a pull-to-refresh list: a disciple list when pageType is 1,
 * otherwise the people holding a course's historical top score. parseIntent copies the query
 * values from the intent into fields. initView creates the presenter and starts the first load,
 * and the pull-to-refresh and retry callbacks repeat the same request chosen by pageType. The
 * presenter answers through the ClassmateView callbacks, which replace the shared classmates list,
 * push it to the adapter, update the title count and switch the MultiStateView between loading,
 * content, empty and error states.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarConfig;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.SwipeRefresh.PullToRefreshLayout;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.adapter.ClassmatesListAdapter;
import com.pelnevel.android.lyyd.timetable.entity.ClassmateEntity;
import com.pelnevel.android.lyyd.timetable.presenter.ClassmatesPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 师门/历史最高分人员列表
 */
@SuppressLint("Registered")
public class ClassmatesListActivity extends BaseActivity implements ClassmateView {

    /*页面类型-师门*/
    private final static int PAGETYPE_DISCIPLE = 1;
    /*代码*/
    private String code;
    /**
     * Week, weekday and sections are sent only with the disciple-list request; the top-score
     * request uses course name and top score instead.
     */
    private String week;
    /*学期*/
    private String semester;
    private String weekday;
    private String sections;
    /*学年*/
    private String academicYear;
    /*课程名称*/
    private String courseName;
    /*最高分成绩*/
    private String topScore;
    /*页面类型*/
    private int pageType;
    /*数量*/
    private String count;
    /*列表框架*/
    private PullToRefreshLayout refreshLayout;
    /*列表adapter*/
    private ClassmatesListAdapter adapter;
    /*列表数据源*/
    private List<ClassmateEntity> classmates = new ArrayList<>();
    /*列表*/
    private ListView listView;
    /*多状态布局*/
    private MultiStateView stateView;
    /**
     * Title view returned by the toolbar config; the show callbacks later rewrite its text with
     * the number of rows loaded.
     */
    private TextView titleView;
    private ClassmatesPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_lv_rl_toolbar_fixed;
    }

    /**
     * 解析页面传递的数据
     *
     * @param intent activity中的intent数据
     * @return true表示数据读取成功
     */
    @Override
    public boolean parseIntent(Intent intent) {
        // Extras missing from the intent stay null; the method always reports success, so no extra
        // is required for the page to open.
        academicYear = intent.getStringExtra("xn");
        semester = intent.getStringExtra("xq");
        code = intent.getStringExtra("dm");
        courseName = intent.getStringExtra("kcmc");
        topScore = intent.getStringExtra("zgfzscj");
        count = intent.getStringExtra("num");
        week = intent.getStringExtra("djz");
        weekday = intent.getStringExtra("xqj");
        sections = intent.getStringExtra("djj");
        // Without a "pagetype" extra the default 1 selects the disciple list.
        pageType = intent.getIntExtra("pagetype", 1);
        return true;
    }

    /**
     * @return true表示当前页面为师门列表页
     */
    private boolean isDiscipleList() {
        return pageType == PAGETYPE_DISCIPLE;
    }

    /**
     * 视图初始化
     */
    @Override
    public void initView() {
        // The presenter receives this activity as its view, so its results come back through the
        // show and error callbacks below.
        presenter = new ClassmatesPresenter(this);
        stateView = (MultiStateView) findView(R.id.common_multi_state_view);
        listView = (ListView) findView(R.id.common_refresh_lv);
        refreshLayout = (PullToRefreshLayout) findView(R.id.common_refresh_layout);
        // Paging is switched off, so each load replaces the whole list rather than appending to
        // it.
        refreshLayout.setPullUpToLoadEnable(false);
        adapter = new ClassmatesListAdapter(context, R.layout.base_user_info_item);
        listView.setAdapter(adapter);

        // The loading state is shown first, and a later show or error callback replaces it.
        showLoading(stateView);
        if (isDiscipleList()) {
            presenter.getDiscipleList(academicYear, semester, code, week, weekday, sections);
        } else {
            presenter.getHighestScorePeople(academicYear, semester, courseName, topScore);
        }
    }

    /**
     * 页面标题栏
     *
     * @param config toolbar的相关配置
     */
    @Override
    public void initToolbar(ToolbarConfig config) {
        // The initial count comes from the "num" extra when present; for example, a count of "12"
        // gives the disciple title followed by "(12)". A null or empty count leaves the plain
        // title.
        if (isDiscipleList()) {
            titleView = config.setTitle(getString(R.string.biconditional_gate_disciple));
        } else {
            titleView = config.setTitle(getString(R.string.history_highestscore_people));
        }
        if (!TextUtils.isEmpty(count)) {
            String text = titleView.getText().toString();
            titleView.setText(text + "(" + count + ")");
        }
    }

    /**
     * 监听页面中的控件操作
     */
    @Override
    public void setListeners() {
        refreshLayout.setOnPullToRefreshListener(new PullToRefreshLayout.OnPullToRefreshListener() {
            @Override
            public void onRefresh() {
                // startRefresh runs before the request, and onRefreshFinished later stops the
                // layout's spinner.
                startRefresh();
                if (isDiscipleList()) {
                    presenter.getDiscipleList(academicYear, semester, code, week, weekday, sections);
                } else {
                    presenter.getHighestScorePeople(academicYear, semester, courseName, topScore);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Item clicks are registered only on the disciple list.
        if (isDiscipleList()) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }
    }

    /************************接口的回调↓**************************/

    /**
     * 刷新完成
     */
    @Override
    public void onRefreshFinished() {
        super.onRefreshFinished();
        // Hides the pull-to-refresh indicator in addition to the base class handling.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Repeats the same request as the first load, using the unchanged intent values.
        if (isDiscipleList()) {
            presenter.getDiscipleList(academicYear, semester, code, week, weekday, sections);
        } else {
            presenter.getHighestScorePeople(academicYear, semester, courseName, topScore);
        }
    }

    /**
     * 显示历史最高分人员列表
     *
     * @param dataList 人员列表
     */
    @Override
    public void showClassmateList(List<ClassmateEntity> dataList) {
        // A null or empty answer also clears any rows already shown, so an older result does not
        // stay behind the empty state.
        if (dataList == null || dataList.isEmpty()) {
            classmates.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged(classmates);
            }
            showEmpty(stateView);
        } else {
            classmates.clear();
            classmates.addAll(dataList);
            // The title count now reflects the rows received and replaces any count from the
            // intent; for example, 3 entries give the top-score title followed by "(3)". The
            // top-score string is used here regardless of pageType.
            titleView.setText(getString(R.string.history_highestscore_people) + "(" + classmates.size() + ")");
            if (adapter != null) {
                adapter.notifyDataSetChanged(classmates);
            }
            showContent(stateView);
        }
    }

    /**
     * 显示师门列表
     *
     * @param list 师门列表
     */
    @Override
    public void showClassmateGroups(List<ClassmateEntity> list) {
        // Same flow as showClassmateList, except that the title uses the disciple-list string.
        if (list == null || list.isEmpty()) {
            classmates.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged(classmates);
            }
            showEmpty(stateView);
        } else {
            classmates.clear();
            classmates.addAll(list);
            titleView.setText(getString(R.string.biconditional_gate_disciple) + "(" + classmates.size() + ")");
            if (adapter != null) {
                adapter.notifyDataSetChanged(classmates);
            }
            showContent(stateView);
        }
    }

    /**
     * 页面异常显示
     *
     * @param statusHint 异常提示语
     * @param message    异常详细描述
     */
    @Override
    public void showClassmateGroupsError(String statusHint, String message) {
        // When rows from an earlier load are still in the adapter, the error appears only as a
        // toast with message and the list stays visible. With no rows, the whole page switches to
        // the error state labelled with statusHint.
        if (adapter.getCount() > 0) {
            showToast(message);
        } else {
            showState(stateView, Page.ERROR.extra(statusHint));
        }
    }

    @Override
    public void showClassmateListError(String statusHint, String message) {
        // Same rule as showClassmateGroupsError: toast over existing rows, error page when the
        // adapter is empty.
        if(adapter.getCount() > 0) {
            showToast(message);
        }else {
            showState(stateView, Page.ERROR.extra(statusHint));
        }
    }

    @Override
    public String getStatusHint() {
        // Always null for this page.
        return null;
    }

}
