/*
 * Reuses the weekly grid of TimetableActivity to show another class's timetable, chosen by the
 * bjmc and week extras or, failing those, by the cached BJCache. loadWeek first draws the cached
 * week if it matches the class and week, then always requests classSchedule. The response replaces
 * the whole cache, is saved through CacheStorage and is drawn. show converts the week entities
 * with ScheduleConverter and splits them into seven days before handing them to the inherited
 * showCourses.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.storage.cache.local.CacheStorage;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.Classes;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfWeekEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.entity.BJCache;
import com.pelnevel.android.lyyd.timetable.helper.ScheduleConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级周课表：extra "bjmc"、"week"（从1起）；没有时（桌面小组件打开）用缓存的班级和周次。
 * 每次取到的班级课表存为 BJCache（折叠课程的详情页和小组件读它）
 */
public class CustomTimetableActivity extends TimetableActivity {

    private static final Gson GSON = new Gson();
    private String bjmc;
    private BJCache cache;

    @Override
    public boolean parseIntent(Intent intent) {
        bjmc = intent.getStringExtra("bjmc");
        // 0 means no week was given. If the cache supplies the class, its week replaces this
        // value. A week still at 0 is left to the inherited showTerm, which picks the current
        // week.
        week = intent.getIntExtra("week", 0);
        cache = GSON.fromJson(CacheStorage.readCache(), BJCache.class);
        if (TextUtils.isEmpty(bjmc) && cache != null && cache.cacheBJMC != null) {
            bjmc = cache.cacheBJMC;
            week = TextUtils.isDigitsOnly(cache.cacheWeek) ? Integer.parseInt(cache.cacheWeek) : 0;
        }
        // Without a class name from either the Intent or the cache there is nothing to request, so
        // false is returned.
        return !TextUtils.isEmpty(bjmc);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.timetable_class_title);
    }

    @Override
    public String getPageName() {
        return "course_class_timetable";
    }

    @Override
    public void initViews() {
        super.initViews();
        floatButton.setVisibility(View.GONE);
        // super.initViews already called the overridden showClasses with an empty list, which put
        // this class alone into the selector. The cached class list, when present, replaces that
        // right away.
        if (cache != null && cache.classes != null) {
            showClasses(cache.classes);
        }
    }

    @Override
    protected boolean isTermTimetable() {
        return false;
    }

    @Override
    protected void showClasses(List<Classes> list) {
        // Unlike the parent, no own-timetable entry is put first. An empty list still gets one
        // entry named bjmc, so the selector always has the shown class.
        classes = new ArrayList<>(list);
        if (classes.isEmpty()) {
            Classes shown = new Classes();
            shown.bjmc = bjmc;
            classes.add(shown);
        }
        selector.setClassData(bjmc, classes);
    }

    @Override
    protected void loadWeek() {
        // The cached week is drawn at once only when both the class name and the week match. The
        // request below runs regardless and redraws on success.
        if (cache != null && bjmc.equals(cache.cacheBJMC) && String.valueOf(week).equals(cache.cacheWeek)
                && cache.scheduleOfWeekEntities != null) {
            show(cache.scheduleOfWeekEntities);
        }
        // Class and week are captured before the request, so the cache is stamped with what was
        // requested even if bjmc or week change before the response arrives.
        final String className = bjmc;
        final int shownWeek = week;
        model.post("classSchedule", new ListResponseCallback<ScheduleOfWeekEntity>(ScheduleOfWeekEntity.class) {
            @Override
            public void onSuccess(String code, String message, String description, ArrayList<ScheduleOfWeekEntity> data, Object tag) {
                cache = new BJCache();
                cache.cacheBJMC = className;
                cache.cacheWeek = String.valueOf(shownWeek);
                cache.classes = classes;
                cache.scheduleOfWeekEntities = data;
                CacheStorage.saveCache(GSON.toJson(cache));
                show(data);
            }
        }, "xn", term.getXn(), "xq", term.getXq(), "bjmc", className, "djz", String.valueOf(shownWeek));
    }

    private void show(List<ScheduleOfWeekEntity> weekCourses) {
        List<ScheduleOfTermEntity> courses = new ScheduleConverter().convert(weekCourses);
        List<SingleDayCourseEntity> days = new ArrayList<>();
        // Days 1 to 7 are matched against each course's xqj as text, so a course whose xqj is not
        // one of "1" to "7" is left out. Every day gets an entry, even when its list is empty.
        for (int day = 1; day <= 7; day++) {
            ArrayList<ScheduleOfTermEntity> list = new ArrayList<>();
            for (ScheduleOfTermEntity course : courses) {
                if (String.valueOf(day).equals(course.getXqj())) {
                    list.add(course);
                }
            }
            days.add(new SingleDayCourseEntity(day, list));
        }
        showCourses(days);
    }

    @Override
    public boolean requestSchedule(String className, int weekIndex) {
        bjmc = className;
        week = weekIndex;
        loadWeek();
        return true;
    }
}
