/*
 * Binds each school entity to one list row. It shows the name, loads the logo over a default icon,
 * and colors the text by the entity's status. Statuses 0 and 1 show the name in the selected color
 * with empty extra text. Any other status shows the maintaining note in the normal color.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.CommonAdapter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.ViewHolder;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ImageLoaderUtils;
import com.pelnevel.android.report.mobile_campus.R;

import java.util.List;

public class SchoolItemAdapter extends CommonAdapter<SchoolEntity> {
    /**
     * These field initializers run only after super(...) returns, so they depend on mContext
     * already being set by that constructor.
     */
    private int normalColor = mContext.getResources().getColor(R.color.common_color_3);
    private int selColor = mContext.getResources().getColor(R.color.common_color_1);
    public SchoolItemAdapter(Context context, List<SchoolEntity> arrayData, int layoutId) {
        super(context, arrayData, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, SchoolEntity data, int position) {
        // A null or empty name is turned into "", so the text view never receives null.
        viewHolder.setText(R.id.choose_school_tv_school_name, TextUtils.isEmpty(data.getSchoolName())?"":data.getSchoolName());
        // Starts empty; the row shows the default icon until (or unless) the logo loads.
        String url = "";
        // Only a non-empty icon is used. Otherwise url stays "" and is passed to the loader as it
        // is.
        if(!TextUtils.isEmpty(data.getCampusLoginIcon())){
            url=data.getCampusLoginIcon();
        }
        ImageView logo = viewHolder.getView(R.id.iv_school_logo);
        // The default icon is set before every load. If the row view is reused, this stops the
        // previous school's logo from showing while the new one loads.
        logo.setImageResource(R.drawable.default_app_icon);
        ImageLoaderUtils.load(mContext, url, logo, null);
        // Statuses 0 and 1 give the same result. Only the default branch sets the extra-info color
        // and text, so a status of 2 shows the maintaining string.
        switch (data.getStatus()){
            case 0:
                viewHolder.setTextColor(R.id.choose_school_tv_school_name, selColor);
                viewHolder.setText(R.id.choose_school_tv_extra_info, "");
                break;
            case 1:
                viewHolder.setTextColor(R.id.choose_school_tv_school_name, selColor);
                viewHolder.setText(R.id.choose_school_tv_extra_info, "");
                break;
            default:
                viewHolder.setTextColor(R.id.choose_school_tv_school_name, normalColor);
                viewHolder.setTextColor(R.id.choose_school_tv_extra_info, normalColor);
                viewHolder.setText(R.id.choose_school_tv_extra_info, mContext.getString(R.string.maintaining));
                break;
        }
    }
}
