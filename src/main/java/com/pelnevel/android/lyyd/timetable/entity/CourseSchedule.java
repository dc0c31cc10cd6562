/*
 * Edit state for a course's new time and place. Setting the weeks marks weeksChanged, and setting
 * the day, start or end section marks sectionChanged, so callers can tell what was edited; nothing
 * clears either flag.
 */
package com.pelnevel.android.lyyd.timetable.entity;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.WeekRangeEntity;

import java.util.Set;

/**
 * 修改课程时的新安排：地点、上课周次、星期几（1..7）和起止节次；记下周次和节次是否改过
 */
public class CourseSchedule {
    private int dayOfWeek;
    private String place;
    private Set<Integer> weeks;
    private int startSection;
    private int endSection;
    private boolean weeksChanged;
    private boolean sectionChanged;

    /**
     * The first day is stored without marking sectionChanged, unlike setDayOfWeek.
     */
    public CourseSchedule(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        // Changing the place sets no flag.
        this.place = place;
    }

    public Set<Integer> getWeeks() {
        // Null until setWeeks is called.
        return weeks;
    }

    public void setWeeks(Set<Integer> weeks) {
        this.weeks = weeks;
        weeksChanged = true;
    }

    public String getWeeksText() {
        // The text is built by WeekRangeEntity from the current week set.
        WeekRangeEntity range = new WeekRangeEntity();
        range.setWeeks(weeks);
        return range.getWeekRangeText();
    }

    public boolean isWeeksChanged() {
        return weeksChanged;
    }

    public boolean isSectionChanged() {
        return sectionChanged;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        // A day change counts as a section change, since there is no separate day flag.
        sectionChanged = true;
    }

    public int getStartSection() {
        return startSection;
    }

    public void setStartSection(int startSection) {
        this.startSection = startSection;
        sectionChanged = true;
    }

    public int getEndSection() {
        return endSection;
    }

    public void setEndSection(int endSection) {
        this.endSection = endSection;
        sectionChanged = true;
    }
}
