/*
 * Turns a set of week numbers into compact range text by walking them in ascending order and
 * merging consecutive runs.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity;

import java.util.Set;
import java.util.TreeSet;

/**
 * 上课周次集合及其文字，如 {1,2,3,5} → "1-3,5周"
 */
public class WeekRangeEntity {
    /**
     * The TreeSet keeps weeks sorted and unique, which the run detection depends on.
     */
    private final TreeSet<Integer> weeks = new TreeSet<>();

    public void setWeeks(Set<Integer> weeks) {
        this.weeks.clear();
        if (weeks != null) {
            this.weeks.addAll(weeks);
        }
    }

    public String getWeekRangeText() {
        StringBuilder text = new StringBuilder();
        Integer start = null, prev = null;
        for (Integer week : weeks) {
            // A week one above the previous one extends the current run, as 2 and 3 do after 1.
            if (prev != null && week == prev + 1) {
                prev = week;
                continue;
            }
            // A gap closes the previous run (nothing on the first pass, when start is null) and
            // starts a new one at this week.
            appendRun(text, start, prev);
            start = prev = week;
        }
        // Flushes the last run; when weeks is empty start stays null and nothing is added, giving
        // "".
        appendRun(text, start, prev);
        return text.length() == 0 ? "" : text.append("周").toString();
    }

    private static void appendRun(StringBuilder text, Integer start, Integer end) {
        if (start == null) {
            return;
        }
        if (text.length() > 0) {
            text.append(',');
        }
        text.append(start);
        if (!start.equals(end)) {
            text.append('-').append(end);
        }
    }
}
