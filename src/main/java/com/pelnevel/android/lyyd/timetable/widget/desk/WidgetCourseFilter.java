/*
 * Selects one weekday's entries from a class's weekly courses, converts them with
 * ScheduleConverter and orders the result by starting section.
 */
package com.pelnevel.android.lyyd.timetable.widget.desk;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfWeekEntity;
import com.pelnevel.android.lyyd.timetable.helper.ScheduleConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 班级周课表中星期day（"1".."7"）的课程，转成学期课表的课程并按开始节次排好
 */
public class WidgetCourseFilter {

    public static ArrayList<ScheduleOfTermEntity> filterByDay(ArrayList<ScheduleOfWeekEntity> weekCourses, String day) {
        ArrayList<ScheduleOfWeekEntity> sameDay = new ArrayList<>();
        if (weekCourses != null) {
            for (ScheduleOfWeekEntity course : weekCourses) {
                // Calling equals on day handles a null xqj, but day itself must not be null.
                if (day.equals(course.xqj)) {
                    sameDay.add(course);
                }
            }
        }
        // Only the matching entries are converted, and the result is copied into a new list so it
        // can be sorted in place.
        ArrayList<ScheduleOfTermEntity> courses = new ArrayList<>(new ScheduleConverter().convert(sameDay));
        Collections.sort(courses, new Comparator<ScheduleOfTermEntity>() {
            @Override
            public int compare(ScheduleOfTermEntity a, ScheduleOfTermEntity b) {
                // Sorts in ascending order of starting section, so section 3 comes before section
                // 5. Collections.sort is stable, so equal sections keep their conversion order.
                return section(a) - section(b);
            }
        });
        return courses;
    }

    private static int section(ScheduleOfTermEntity course) {
        try {
            // A null or non-numeric starting section counts as 0, so such courses sort first.
            return Integer.parseInt(course.getKsjc());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
