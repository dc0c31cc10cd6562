/*
 * Feeds academy names to a bubble view: getCount sizes the set and getText gives each name, from a
 * list the caller can replace.
 */
package com.pelnevel.android.lyyd.timetable.adapter;

import android.content.Context;

import com.pelnevel.android.lyyd.timetable.entity.AcademyEntity;
import com.pelnevel.android.lyyd.timetable.widget.BubbleAdapter;

import java.util.List;

/**
 * 学院气泡：每个气泡显示学院名称
 */
public class AcademyAdapter implements BubbleAdapter {

    private List<AcademyEntity> academies;

    public AcademyAdapter(Context context, List<AcademyEntity> academies) {
        this.academies = academies;
    }

    public void updateData(List<AcademyEntity> academies) {
        // The list is kept by reference, not copied, so later changes to it show on the next read.
        this.academies = academies;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return academies == null ? 0 : academies.size();
    }

    @Override
    public String getText(int position) {
        // Valid only for positions below getCount.
        return academies.get(position).getXymc();
    }
}
