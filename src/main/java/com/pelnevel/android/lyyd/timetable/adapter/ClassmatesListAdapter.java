/*
 * Binds classmate rows through CommonAdapter. Each row shows an avatar loaded by URL, the getXm
 * name, a sex icon chosen from getXb, the getBjmc text and an optional red getQjlb note. The
 * adapter starts with no data and receives its rows through notifyDataSetChanged(List).
 */
package com.pelnevel.android.lyyd.timetable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.sdk.ImageLoaderHelper;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.avatar.AvatarUrlHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.CommonAdapter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.adapter.ViewHolder;
import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.imageloader.ImageDisplayOptions;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.emojicon.EmojiconTextView;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.entity.ClassmateEntity;

import java.util.List;

public class ClassmatesListAdapter extends CommonAdapter<ClassmateEntity> {
    private ImageDisplayOptions displayAvatarOptions = ImageLoaderHelper.createDisplayOptions(true);

    public ClassmatesListAdapter(Context context, int layoutId) {
        super(context, null, layoutId);
    }

    /**
     * Replaces the row list by reference, then refreshes the views; this is how data enters, since
     * the constructor passes null.
     */
    public void notifyDataSetChanged(List<ClassmateEntity> datas) {
        mDatas = datas;
        super.notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder viewHolder, ClassmateEntity item, int pos) {
        // The avatar URL is built from the cached user's school id in UserCache and the
        // classmate's getXh, so UserCache.getUser must be non-null when rows bind.
        ImageLoaderHelper.displayImage(0, AvatarUrlHelper.getAvatarUrl(UserCache.getUser().getSchoolId(), item.getXh(), ""), (ImageView) viewHolder.getView(R.id.base_user_info_item_iv_avatar), displayAvatarOptions);
        ((EmojiconTextView) viewHolder.getView(R.id.base_user_info_item_tv_nickname)).setText(item.getXm());
        // Only an exact match of getXb with the fixed string picks the boy icon; any other value,
        // null included, gets the girl icon.
        if ("".equals(item.getXb())) {
            viewHolder.setImageResource(R.id.base_user_info_item_iv_sex, R.mipmap.boy);
        } else {
            viewHolder.setImageResource(R.id.base_user_info_item_iv_sex, R.mipmap.girl);
        }
        viewHolder.setText(R.id.base_user_info_item_tv_department_name, item.getBjmc());
        TextView tvExtra = (TextView) viewHolder.getView(R.id.base_user_info_item_tv_extra_info);
        // Visibility is set in both branches because rows are recycled, and a row without getQjlb
        // must hide a note left by a previous item.
        if (!TextUtils.isEmpty(item.getQjlb())) {
            tvExtra.setVisibility(View.VISIBLE);
            tvExtra.setText(item.getQjlb());
            tvExtra.setTextColor(mContext.getResources().getColor(R.color.ybg_red));
        } else {
            tvExtra.setVisibility(View.GONE);
        }
    }
}
