/*
 * Lets the user pick a grade and a major in two equal-width single-choice columns, each headed by
 * an "all" row that stands for null. A tap only records the choice in the grade or major field.
 * Nothing is reported until the popup is dismissed, when the listener receives both current
 * values. setGrades and setMajors can later replace a column's data and re-check the row of the
 * remembered choice, or the "all" row if that choice is no longer in the list.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.popup.AbstractBasePopup;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.entity.GradeEntity;
import com.pelnevel.android.lyyd.timetable.entity.MajorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 旁听课程按年级、专业筛选：左列年级、右列专业，第一项为全部（null）；关闭时回调所选
 */
public class CourseFilterPopup2 extends AbstractBasePopup {

    public interface FilterListener {
        void onFilterChanged(GradeEntity grade, MajorEntity major);
    }

    private List<GradeEntity> grades;
    private List<MajorEntity> majors;
    /**
     * These hold the current picks, where null means the "all" row. They are kept across setGrades
     * and setMajors, which find them again with indexOf, so matching is by equals.
     */
    private GradeEntity grade;
    private MajorEntity major;
    private final ListView gradeList;
    private final ListView majorList;

    public CourseFilterPopup2(Context context, List<GradeEntity> grades, List<MajorEntity> majors, final FilterListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setBackgroundColor(0xFFFFFFFF);
        gradeList = column(content);
        majorList = column(content);
        // This must run after both columns are created, because setGrades and setMajors fill
        // gradeList and majorList. grade and major are still unset here, so each column starts
        // with its "all" row checked.
        setGrades(grades);
        setMajors(majors);
        gradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the "all" entry and row n maps to grades[n-1]. For example, row 2 picks
                // the second grade.
                grade = position == 0 ? null : CourseFilterPopup2.this.grades.get(position - 1);
            }
        });
        majorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                major = position == 0 ? null : CourseFilterPopup2.this.majors.get(position - 1);
            }
        });
        // Fires on every dismissal, even if nothing was tapped, and passes the last tapped values.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onFilterChanged(grade, major);
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The fixed 280 dp height is converted to pixels. For example, density 2.0 gives 560 px.
        setHeight((int) (280 * context.getResources().getDisplayMetrics().density));
    }

    private ListView column(LinearLayout content) {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Width 0 with weight 1 gives each of the two columns half of the row.
        content.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    public void setGrades(List<GradeEntity> grades) {
        // A null list is treated as empty, which leaves only the "all" row. A non-null list is
        // stored as given, and later taps resolve against it.
        this.grades = grades == null ? new ArrayList<GradeEntity>() : grades;
        List<String> names = new ArrayList<>();
        names.add(context.getString(R.string.timetable_all_grades));
        for (GradeEntity g : this.grades) {
            names.add(g.getNjmc());
        }
        // indexOf + 1 maps the remembered grade to its row. An absent grade gives -1 + 1 = 0, the
        // "all" row, and index 0 becomes row 1.
        show(gradeList, names, this.grades.indexOf(grade) + 1);
    }

    public void setMajors(List<MajorEntity> majors) {
        this.majors = majors == null ? new ArrayList<MajorEntity>() : majors;
        List<String> names = new ArrayList<>();
        names.add(context.getString(R.string.timetable_all_majors));
        for (MajorEntity m : this.majors) {
            names.add(m.getZymc());
        }
        show(majorList, names, this.majors.indexOf(major) + 1);
    }

    private void show(ListView list, List<String> names, int checked) {
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        // With CHOICE_MODE_SINGLE, checking this row shows the radio mark on the remembered choice
        // after the adapter is replaced.
        list.setItemChecked(checked, true);
    }
}
