/*
 * Supplies data to the week-timetable widget: loadWeekCourses finds the term, asks the caller for
 * the week index and hands back that week's courses at once, while splitIntoPages cuts a list of
 * courses into fixed-size pages.
 */
package com.pelnevel.android.lyyd.timetable.helper;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * 周课表小组件的数据：本周七天的课程（从本机的学期课表取），以及一天的课程分页
 */
public class WeekCoursePager {

    public interface WeekIndexProvider {
        /** 学期中的周序号，从0起；不在学期内为-1 */
        int getWeekIndex(TermParamsEntity termParams);
    }

    public interface CourseListConsumer {
        /** week 为周次（从1起），list 为周一到周日七天 */
        void onCoursesLoaded(int week, ArrayList<SingleDayCourseEntity> list);
    }

    /** 同步回调；本机还没有当前学期时从服务器下载（下载好后广播课表变化），这次按空学期给出 */
    public void loadWeekCourses(WeekIndexProvider indexProvider, CourseListConsumer consumer) {
        TermParamsEntity term = WeekCalculator.getTermParams("", "");
        if (term == null) {
            WeekCalculator.refreshTermTimetable("", "");
            // The callback still fires, using an empty TermParamsEntity.
            term = new TermParamsEntity();
        }
        // Turns the 0-based index into the 1-based week: index 0 is week 1, and -1 outside the
        // term gives 0.
        int week = indexProvider.getWeekIndex(term) + 1;
        consumer.onCoursesLoaded(week, new ArrayList<>(WeekCalculator.queryCourses(term.getXn(), term.getXq(), String.valueOf(week), 0)));
    }

    /** 按顺序每pageSize门一页，最后一页可以不满 */
    public List<List<ScheduleOfTermEntity>> splitIntoPages(ArrayList<ScheduleOfTermEntity> courses, int pageSize) {
        List<List<ScheduleOfTermEntity>> pages = new ArrayList<>();
        // pageSize must be positive. Seven courses with pageSize 3 give pages of 3, 3 and 1; an
        // empty list gives no pages.
        for (int i = 0; i < courses.size(); i += pageSize) {
            // Each page is a copy, so later edits to courses do not change the pages.
            pages.add(new ArrayList<>(courses.subList(i, Math.min(i + pageSize, courses.size()))));
        }
        return pages;
    }
}
