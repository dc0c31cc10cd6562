/*
 * Reads timetables from the local store and reports through TimetableCallback: loadTermParams
 * first, then loadDayCourses with the term and sections it delivered.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.presenter;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.callback.TimetableCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.CourseSectionsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;

import java.util.ArrayList;

/**
 * 从本机的学期课表（WeekCalculator）读学期参数和某天的课程
 */
public class TimetablePresenter {

    /**
     * Receives every result; set once in the constructor.
     */
    private final TimetableCallback callback;

    public TimetablePresenter(TimetableCallback callback) {
        this.callback = callback;
    }

    /**
     * 学期参数和节次。本机还没有这个学期时先报null，同时从服务器下载；
     * 下载好后 TimetableChangeNotifier 广播课表变化，调用方再来取
     */
    public void loadTermParams(String xn, String xq) {
        TermParamsEntity term = WeekCalculator.getTermParams(xn, xq);
        if (term == null) {
            // With empty xn or xq this refreshes the current term.
            WeekCalculator.refreshTermTimetable(xn, xq);
            callback.onCourseSectionsLoaded(null, null);
        } else {
            callback.onCourseSectionsLoaded(term, term.getSections());
        }
    }

    /** 第week周（从1起）星期day（1..7）的课程，按开始节次排好 */
    public void loadDayCourses(TermParamsEntity term, ArrayList<CourseSectionsEntity> sections, int week, int day) {
        // A day of 1..7 makes queryCourses return one element, so get(0) is that day (outside that
        // range seven come back and get(0) is day 1); courses are already sorted by ksjc, and term
        // and sections pass through unchanged.
        callback.onScheduleLoaded(term, sections, week,
                WeekCalculator.queryCourses(term.getXn(), term.getXq(), String.valueOf(week), day).get(0).getCourseList());
    }
}
