/*
 * Binds several courses as tall colored boxes. Each row's background is taken from
 * CourseBox.boxBgColorResIdArray at the item's getColorIndex. Rows have a fixed 140dp height and
 * show the course name above "@" and the place.
 */
package com.pelnevel.android.lyyd.timetable.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.CommonAdapter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.ViewHolder;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.DensityUtils;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.widget.CourseBox;

import java.util.List;

public class MultiCoursesAdapter extends CommonAdapter<ScheduleOfTermEntity> {
    private int[] boxBgColorResIdArray = CourseBox.boxBgColorResIdArray;
    private int firstBgColorPos;
    private ViewGroup.LayoutParams lpForContainer;

    public MultiCoursesAdapter(Context mContext, List<ScheduleOfTermEntity> mDatas, int currentBgColor, int layoutId) {
        super(mContext, mDatas, layoutId);
        // Finds where currentBgColor sits in the shared color array; with duplicates the last
        // match wins, and with no match firstBgColorPos stays 0.
        for (int i = 0; i < boxBgColorResIdArray.length; i++) {
            if (currentBgColor == mContext.getResources().getColor(boxBgColorResIdArray[i])) {
                firstBgColorPos = i;
            }
        }
        // One LayoutParams instance, full width and 140dp high, is shared by every row.
        lpForContainer = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 140.0f));
    }

    @Override
    public void convert(ViewHolder helper, ScheduleOfTermEntity item, int position) {
        mDatas.indexOf(item);
        // getColorIndex must be a valid index into boxBgColorResIdArray.
        int bgColor = mContext.getResources().getColor(boxBgColorResIdArray[item.getColorIndex()]);
        helper.getConvertView().setBackgroundColor(bgColor);
        helper.getConvertView().setLayoutParams(lpForContainer);
        TextView tvInfo = (TextView) helper.getView(R.id.course_box_item_tv_course_base_info);
        // setTextSize with a float uses sp units, so the text is 17sp; the padding comes from a
        // dimension resource and applies to all four sides.
        tvInfo.setTextSize(17.0f);
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_20);
        tvInfo.setPadding(padding, padding, padding, padding);
        tvInfo.setText(item.getKcmc() + "\n@" + item.getSkdd());
    }
}
