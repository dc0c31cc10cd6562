/*
 * Draws the user's own week of courses, taken from the timetable stored by WeekCalculator, on a
 * grid of sections by weekdays. A class selector switches weeks or opens another class in
 * CustomTimetableActivity. initData registers a receiver for NormalConstant.ACTION_REFRESH_WIDGET
 * and calls showTerm. showTerm reads the term parameters, requests the class list once, picks the
 * week, sizes the grid and calls loadWeek, which feeds showCourses. Each broadcast runs showTerm
 * again. CustomTimetableActivity replaces loadWeek, showClasses, requestSchedule and
 * isTermTimetable to show a class timetable on the same grid.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstant;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.storage.cache.local.CacheStorage;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.Classes;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.TimetableChangeNotifier;
import com.pelnevel.android.lyyd.timetable.adapter.CourseSectionAdapter;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.widget.CourseBox;
import com.pelnevel.android.lyyd.timetable.widget.CustomFloatButton;
import com.pelnevel.android.lyyd.timetable.widget.CustomTableSelector;
import com.pelnevel.android.lyyd.timetable.widget.MultiCoursesDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的周课表：左边节次、上面星期，按周次显示本机课表（WeekCalculator）中的课程；
 * 选周次换周，选班级打开该班课表（CustomTimetableActivity），浮动按钮添加自定义课程和旁听课程
 */
public class TimetableActivity extends BaseActivity implements CourseBox.OnCourseBoxClickListener, CustomTableSelector.ScheduleListener {

    protected CustomTableSelector selector;
    protected CourseBox courseBox;
    protected CustomFloatButton floatButton;
    private LinearLayout weekHeader;
    private ListView sectionList;
    /**
     * Null until WeekCalculator has term parameters. showTerm returns early in that case, so
     * loadWeek, showCourses and today run only after it is set.
     */
    protected TermParamsEntity term;
    /** 显示的周次，从1起 */
    protected int week;
    /**
     * In this class showClasses always puts the own-timetable entry at index 0, and
     * requestSchedule and onResume rely on that.
     */
    protected List<Classes> classes = new ArrayList<>();
    protected final TimetableModel model = new TimetableModel();
    private BroadcastReceiver changeReceiver;
    /**
     * Makes the class list load once, on the first showTerm that finds term parameters, rather
     * than on every refresh broadcast.
     */
    private boolean classesLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_timetable_activity_timetable;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.timetable_title);
    }

    @Override
    public String getPageName() {
        return "course_timetable";
    }

    @Override
    public void initViews() {
        selector = findView(R.id.timetable_selector);
        courseBox = findView(R.id.timetable_course_box);
        floatButton = findView(R.id.timetable_float_button);
        weekHeader = findView(R.id.timetable_ll_week_header);
        sectionList = findView(R.id.timetable_lv_sections);
        // showWeekHeader reads these seven equal-weight cells as children 1 to 7, so the layout
        // must already hold exactly one child before them.
        for (int day = 0; day < 7; day++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(12);
            weekHeader.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        courseBox.setSingleBoxHeight(getResources().getDimensionPixelSize(R.dimen.timetable_section_height));
        courseBox.setOnCourseBoxClickListener(this);
        selector.setOnGetScheduleListener(this);
        showClasses(new ArrayList<Classes>());
        // The audit button is enabled only for a logged-in user whose type is "1".
        floatButton.setAuditUsful(UserCache.getUser() != null && "1".equals(UserCache.getUser().getUserType()));
        findViewById(R.id.timetable_iv_custom_class_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // max_section gives the editor the term's number of sections, or 0 if the term is
                // not loaded yet.
                startActivity(new Intent(context, EditCourseActivity.class).putExtra("reuseflag", 2)
                        .putExtra("max_section", term == null ? 0 : term.getSections().size()));
            }
        });
        findViewById(R.id.timetable_iv_audit_class_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ChooseAcademyActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        changeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showTerm();
            }
        };
        IntentFilter filter = new IntentFilter(NormalConstant.ACTION_REFRESH_WIDGET);
        registerReceiver(changeReceiver, filter);
        showTerm();
        // A subclass returning false skips the download and relies on its own requests.
        if (isTermTimetable()) {
            // 从服务器重新下载本学期课表，存好后的广播让本页刷新
            WeekCalculator.refreshTermTimetable("", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTermTimetable()) {
            // 回到自己的课表：不再是查看班级课表，桌面小组件也显示自己的课
            if (CacheStorage.readCache() != null) {
                // Clearing the cache drops any BJCache left by a class timetable. The notifier is
                // called only when there was something to clear.
                CacheStorage.saveCache(null);
                TimetableChangeNotifier.notifyChanged(this);
            }
            // Rebuilds the list from the entries after index 0, so the own entry is not added
            // twice, and resets the selector to the own timetable.
            showClasses(new ArrayList<>(classes.subList(1, classes.size())));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changeReceiver != null) {
            unregisterReceiver(changeReceiver);
        }
    }

    /** 学期参数、节次和周次来自本机课表；第一次打开还没有时等下载完的广播 */
    protected void showTerm() {
        term = WeekCalculator.getTermParams("", "");
        if (term == null) {
            return;
        }
        if (!classesLoaded) {
            classesLoaded = true;
            loadClasses();
        }
        // Only an unset week (0) is derived: a getWeekIndex of 2 shows week 3, and any negative
        // index shows week 1.
        if (week == 0) {
            int index = WeekCalculator.getWeekIndex(term, new Date());
            week = index < 0 ? 1 : index + 1;
        }
        selector.setMaxWeek(term.getZzs());
        selector.setWeekData(week);
        sectionList.setAdapter(new CourseSectionAdapter(context, R.layout.timetable_week_view_section_item, term.getSections()));
        // Grid height is the section count times the section height; for example, 12 sections of
        // 60 px give 720 px.
        courseBox.getLayoutParams().height = term.getSections().size() * getResources().getDimensionPixelSize(R.dimen.timetable_section_height);
        courseBox.requestLayout();
        loadWeek();
    }

    /** 显示周次 week 的课程 */
    protected void loadWeek() {
        showCourses(WeekCalculator.queryCourses(term.getXn(), term.getXq(), String.valueOf(week), 0));
    }

    protected void loadClasses() {
        // Only success is handled, so after a failure the selector keeps the list it already has.
        model.post("classes", new ListResponseCallback<Classes>(Classes.class) {
            @Override
            public void onSuccess(String code, String message, String description, ArrayList<Classes> data, Object tag) {
                showClasses(data);
            }
        }, "xn", term.getXn(), "xq", term.getXq());
    }

    /** 班级下拉的第一项是自己的课表 */
    protected void showClasses(List<Classes> list) {
        Classes mine = new Classes();
        mine.bjmc = getString(R.string.timetable_mine);
        List<Classes> all = new ArrayList<>();
        all.add(mine);
        all.addAll(list);
        classes = all;
        selector.setClassData(mine.bjmc, classes);
    }

    @Override
    public boolean requestSchedule(String className, int weekIndex) {
        // The own timetable is recognised by its name at index 0. Any other name opens the class
        // timetable with the chosen week, and this page keeps its own week.
        if (classes.get(0).bjmc.equals(className)) {
            week = weekIndex;
            loadWeek();
        } else {
            startActivity(new Intent(context, CustomTimetableActivity.class).putExtra("bjmc", className).putExtra("week", weekIndex));
        }
        return true;
    }

    /** 按星期几分成七天（周一起），每天按开始节次排好 */
    protected void showCourses(final List<SingleDayCourseEntity> days) {
        showWeekHeader();
        if (courseBox.getWidth() == 0) {
            // 格子宽度在 CourseBox 第一次测量后才有
            courseBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Waits for a non-zero width, then removes itself before redrawing, so the
                    // redraw happens only once.
                    if (courseBox.getWidth() > 0) {
                        courseBox.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        showCourses(days);
                    }
                }
            });
            return;
        }
        courseBox.setCourses(days, true, 1, today(), term.getSections().size());
    }

    /** 今天在显示的这周的第几天（从0起），不是本周为-1 */
    private int today() {
        int index = WeekCalculator.getWeekIndex(term, new Date());
        // getWeekIndex counts from 0 while week counts from 1, so index 4 matches week 5. The
        // weekday from getCurrentWeekday is shifted down by one to become a column index.
        return index + 1 == week ? WeekCalculator.getCurrentWeekday() - 1 : -1;
    }

    private void showWeekHeader() {
        String[] names = getResources().getStringArray(R.array.timetable_weekdays);
        Calendar day = Calendar.getInstance();
        boolean dated = false;
        // A missing or unparsable start date leaves dated false, so the header shows weekday names
        // without dates.
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(term.getKsrq()));
            // Moves the term's start date back to its Monday, then forward week - 1 weeks.
            // Calendar numbers Sunday 1 and Monday 2, so (DAY_OF_WEEK + 5) % 7 gives 0 for Monday
            // and 6 for Sunday. For example, a Wednesday start (4) goes back 2 days, and week 3
            // then adds 14.
            day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7) + (week - 1) * 7);
            dated = true;
        } catch (Exception ignored) {
        }
        for (int i = 0; i < 7; i++) {
            // Cells are read from child 1 onward, matching the seven cells initViews added after
            // the leading child.
            TextView cell = (TextView) weekHeader.getChildAt(i + 1);
            cell.setText(dated ? names[i] + "\n" + new SimpleDateFormat("MM-dd", Locale.US).format(day.getTime()) : names[i]);
            // A column is highlighted only when the shown week is the current week and that column
            // is today.
            cell.setTextColor(getResources().getColor(i == today() ? R.color.ybg_blue : R.color.common_color_2));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** 是否为自己的学期课表（详情页据此向服务器取课程详情） */
    protected boolean isTermTimetable() {
        // CustomTimetableActivity returns false, which skips the initial download and the cache
        // clearing in onResume, and is passed to detail pages and the folded-courses dialog as the
        // term flag.
        return true;
    }

    @Override
    public void onCourseClick(ScheduleOfTermEntity entity) {
        startActivity(new Intent(context, CourseDetailActivity.class).putExtra("xlh", entity.getXlh())
                .putExtra("bean", entity).putExtra("term", isTermTimetable()));
    }

    @Override
    public void onFoldedCoursesClick(List<ScheduleOfTermEntity> list, int bgColor) {
        new MultiCoursesDialog(context, list, bgColor, isTermTimetable()).show();
    }
}
