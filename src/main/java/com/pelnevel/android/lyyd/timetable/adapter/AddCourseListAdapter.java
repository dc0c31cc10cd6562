/*
 * Feeds an ExpandableListView of courses that can be added to or removed from the timetable. Each
 * CourseGroupEntity is a group row, titled by its first course's getSkls value, and its courses
 * are the child rows. A child row shows the course name, the place and a time line built from the
 * week range, getDsz, the weekday and getDjj. It also has a button whose label and color follow
 * isAdded. The button calls the CourseOperationListener to add a course directly, or to remove one
 * after a ConfirmDialog, and tapping the row opens CourseDetailActivity. Every lookup goes through
 * getCourse, which reads the group list the constructor was given.
 */
package com.pelnevel.android.lyyd.timetable.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ActivityStarter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.DateUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.ConfirmDialog;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.DialogListener;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.callback.CourseOperationListener;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.entity.CourseGroupEntity;
import com.pelnevel.android.lyyd.timetable.view.AddCourseActivity;
import com.pelnevel.android.lyyd.timetable.view.CourseDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AddCourseListAdapter extends BaseExpandableListAdapter {
    /**
     * The empty list here is replaced in the constructor by the caller's list, which may be null;
     * the count and lookup methods treat null as empty.
     */
    private List<CourseGroupEntity> courseGroups = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private CourseOperationListener operationListener;

    public AddCourseListAdapter(Context context, List<CourseGroupEntity> courseGroups, CourseOperationListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        operationListener = listener;
        this.courseGroups = courseGroups;
    }

    @Override
    public int getGroupCount() {
        return courseGroups == null ? 0 : courseGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group list counts zero children; otherwise the group at groupPosition must exist
        // and have a non-null course list.
        return courseGroups == null ? 0 : courseGroups.get(groupPosition).getCourses().size();
    }

    public String getGroupTitle(int groupPosition) {
        // The title comes from the group's first course, so each group must hold at least one
        // course or get(0) throws.
        return courseGroups == null ? null : courseGroups.get(groupPosition).getCourses().get(0).getSkls();
    }

    public CourseDetailEntity getCourse(int groupPosition, int childPosition) {
        return courseGroups == null ? null : courseGroups.get(groupPosition).getCourses().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCourse(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id says nothing about
        // which course a row holds after the data changes.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list itself; row taps are handled by the click
        // listener that getChildView sets on each child view.
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A new row is inflated and its four TextViews are cached in a ChildViewHolder tag, while
        // a recycled row reuses that tag. Every field below must therefore be set on each call, or
        // values from the previous course would remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_course_list_child_item, null);
            holder = new ChildViewHolder();
            holder.courseNameView = (TextView) convertView.findViewById(R.id.add_course_list_child_item_tv_course_name);
            holder.placeView = (TextView) convertView.findViewById(R.id.add_course_list_child_item_tv_place);
            holder.timeView = (TextView) convertView.findViewById(R.id.add_course_list_child_item_tv_time);
            holder.addButton = (TextView) convertView.findViewById(R.id.add_course_list_child_item_tv_add_btn);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final CourseDetailEntity course = getCourse(groupPosition, childPosition);
        holder.courseNameView.setText(course.getKcmc());
        holder.placeView.setText(course.getSkdd());
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(course.getQsjsz()).append("");
        if ("1".equals(course.getDsz())) {
            timeBuilder.append("");
        } else if ("2".equals(course.getDsz())) {
            timeBuilder.append("");
        }
        // xqj stays -1 when getXqj is empty or not all digits; in that case the raw string is
        // shown instead of a name from DateUtil.WEEKDAY_NAMES.
        int xqj = -1;
        if (!TextUtils.isEmpty(course.getXqj()) && TextUtils.isDigitsOnly(course.getXqj())) {
            xqj = Integer.valueOf(course.getXqj());
        }
        // 7 is folded to index 0 of WEEKDAY_NAMES, so "7" and "0" show the same name, while "3"
        // reads index 3.
        if (xqj == 7) {
            xqj = 0;
        }
        String xqjStr = xqj >= 0 ? "" + DateUtil.WEEKDAY_NAMES[xqj] : course.getXqj(); // 返回
        // 星期一
        // -
        // 星期天的表示;否则直接返回传递参数
        timeBuilder.append("   ").append("").append(xqjStr).append("   ").append(course.getDjj()).append("");
        holder.timeView.setText(timeBuilder.toString());
        // The label and background are set from isAdded on every bind, since a recycled row may
        // have shown the other state.
        if (course.isAdded()) {
            holder.addButton.setText(context.getString(R.string.delete));
            holder.addButton.setBackgroundResource(R.drawable.normal_full_round_coner_red_bg_hover_full_round_coner_dark_red_bg_selector);
        } else {
            holder.addButton.setText(context.getString(R.string.add2));
            holder.addButton.setBackgroundResource(R.drawable.normal_full_round_coner_blue_bg_hover_full_round_coner_dark_blue_bg_selector);
        }
        // course is captured per bind, so the listener acts on the course this row currently
        // shows; with no operationListener the tap does nothing.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener == null) {
                    return;
                }
                // 添加 or 删除
                if (course.isAdded()) {
                    (new ConfirmDialog(context, context.getString(R.string.remove_course_tips), new DialogListener() {
                        @Override
                        public void onConfirm() {
                            LoadingDialogUtils.show(context, false); //显示loadingView
                            operationListener.removeCourse(course, false);
                        }
                    })).show();
                    // Removal waits for the dialog's confirm before it shows the loading dialog
                    // and calls removeCourse. The delete event is logged as soon as the dialog
                    // opens, whether or not the user confirms.
                    Analytics.onEvent(context, "audit_course_add_course_click_delete");
                } else {
                    // Adding needs no confirmation: the loading dialog is shown and addCourse is
                    // called at once.
                    LoadingDialogUtils.show(context, false); //显示loadingView
                    operationListener.addCourse(course, false);
                    Analytics.onEvent(context, "audit_course_add_course_click_add");
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course is fetched again by position at click time, and its classId is set
                // from getSpliceClassId before it goes into the intent.
                CourseDetailEntity course = getCourse(groupPosition, childPosition);
                course.setClassId(course.getSpliceClassId());
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("xlh", course.getCourseId());
                intent.putExtra("fromAuditCourse", true);
                intent.putExtra("course", course);
                // If the context implements ActivityStarter, the detail screen is started for a
                // result with AddCourseActivity.REQUEST_DETAIL; any other context starts it
                // without a result.
                if (context instanceof ActivityStarter) {
                    ((ActivityStarter) context).startActivityForResult(intent, AddCourseActivity.REQUEST_DETAIL);
                } else {
                    context.startActivity(intent);
                }
                Analytics.onEvent(context, "audit_course_add_course_click_detail");
            }
        });
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_course_list_group_item, null);
        }
        // The group layout's root view is cast to TextView, so add_course_list_group_item must
        // inflate to a TextView.
        TextView titleView = (TextView) convertView;
        titleView.setText(getGroupTitle(groupPosition) + "");
        return titleView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private class ChildViewHolder {
        TextView courseNameView, placeView, timeView, addButton;
    }
}
