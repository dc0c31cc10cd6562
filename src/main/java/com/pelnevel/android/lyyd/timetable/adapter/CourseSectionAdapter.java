/*
 * Binds timetable section rows, each showing a section label and a start time. The constructor
 * turns every CourseSectionsEntity into a SectionItem once and fills in empty fields. convert then
 * reads those precomputed items by position, with a numbered fallback for rows beyond them.
 */
package com.pelnevel.android.lyyd.timetable.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.CourseSectionsEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.CommonAdapter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.ViewHolder;
import com.pelnevel.android.lyyd.timetable.R;

import java.util.ArrayList;
import java.util.List;

public class CourseSectionAdapter extends CommonAdapter<CourseSectionsEntity> {
    /**
     * Built once in the constructor and never rebuilt, so it matches the section list only as it
     * stood at construction.
     */
    private List<SectionItem> sectionItems = new ArrayList<SectionItem>();
    private ArrayList<CourseSectionsEntity> courseSectionsList;

    public CourseSectionAdapter(Context mContext, int layoutId, ArrayList<CourseSectionsEntity> courseSectionsList) {
        super(mContext, courseSectionsList, layoutId);
        this.courseSectionsList = courseSectionsList;
        if (courseSectionsList != null) {
            SectionItem item = null;
            for (int i = 0; i < courseSectionsList.size(); i++) {
                // An empty getDjj falls back to the 0-based index, so the third entry shows "2".
                String sectionLabel = TextUtils.isEmpty(courseSectionsList.get(i).getDjj()) ? i + "" : courseSectionsList.get(i).getDjj();
                String startTime = TextUtils.isEmpty(courseSectionsList.get(i).getSksj()) ? "" : courseSectionsList.get(i).getSksj();
                item = new SectionItem(sectionLabel, startTime);
                sectionItems.add(item);
            }
        }
    }

    @Override
    public void convert(ViewHolder viewHolder, CourseSectionsEntity item, int pos) {
        // Rows past the precomputed items get a 1-based label and a blank time; for example,
        // position 5 of a list that had 5 items at construction shows "6".
        if (pos >= sectionItems.size()) {
            viewHolder.setText(R.id.timetable_week_view_section_item_tv_section, pos + 1 + "");
            viewHolder.setText(R.id.timetable_week_view_section_item_tv_start_time, "");
            return;
        } else {
            SectionItem section = sectionItems.get(pos);
            viewHolder.setText(R.id.timetable_week_view_section_item_tv_section, section.sectionLabel);
            viewHolder.setText(R.id.timetable_week_view_section_item_tv_start_time, section.startTime);
        }
    }

    private static class SectionItem {
        String sectionLabel;
        String startTime;

        public SectionItem(String sectionLabel, String startTime) {
            // Null or empty inputs become "" so that convert never passes null from these fields
            // to setText.
            this.sectionLabel = TextUtils.isEmpty(sectionLabel) ? "" : sectionLabel;
            this.startTime = TextUtils.isEmpty(startTime) ? "" : startTime;
        }
    }
}
