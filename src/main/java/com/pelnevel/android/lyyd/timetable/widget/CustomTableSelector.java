/*
 * Provides a two-part timetable header, a week field and a class field, each opening a drop-down
 * popup below the view when tapped. Choosing in a popup stores the new current week or 1-based
 * class index, asks the registered ScheduleListener for that class and week, and updates the
 * label. Each field's arrow drawable switches to the up image when its popup shows and back to the
 * down image on dismissal. Callers must supply the maximum week and the class list through the
 * setters before either popup can open; setWeekData and the class setters change the current
 * values and labels without notifying the listener.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.Classes;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget.listener.ClassSelectListener;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.entity.BJCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomTableSelector extends FrameLayout{
    private FrameLayout layoutWeek;
    private FrameLayout layoutClass;
    private TextView tvWeek;
    private TextView tvClass;
    private ClassPopup classPopup;
    private int maxWeek;
    private WeekPopup mChooseWeekPopup;
    private TermParamsEntity curTermParamsEntity;
    /**
     * curWeek stays 0 until setWeekData or a popup choice sets it; curClass is 1-based, so list
     * lookups use curClass - 1.
     */
    private int curWeek = 0;
    private int curClass = 1;
    private List<Classes> classesArrayList;

    private Drawable arrow_down;
    private Drawable arrrow_up;

    private ScheduleListener onGetScheduleListener;

    /**
     * A value of 0 or less keeps the week popup from opening.
     */
    public void setMaxWeek(int maxWeek) {
        this.maxWeek = maxWeek;
    }

    public interface ScheduleListener{
        /**
         * Called with the class name and week number after each popup choice; the boolean result
         * is not read by this class.
         */
        boolean requestSchedule(String className,int weekIndex);
    }

    public CustomTableSelector(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public CustomTableSelector(@NonNull Context context) {
        super(context);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_table_selector, this, true);

        // Term parameters are fetched once, with empty arguments, and used only to work out the
        // current week for the week popup.
        curTermParamsEntity = WeekCalculator.getTermParams("", "");
        layoutWeek = (FrameLayout) this.findViewById(R.id.layoutWeek);
        layoutClass = (FrameLayout) this.findViewById(R.id.layoutClass);
        tvWeek = (TextView) this.findViewById(R.id.tvWeek);
        tvClass = (TextView) this.findViewById(R.id.tvClass);

        // The getDrawable overload that takes a theme exists only from Lollipop, so older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            arrow_down = getResources().getDrawable(R.drawable.schedule_down_btn,null);
            arrrow_up = getResources().getDrawable(R.drawable.schedule_up_btn,null);
        } else {
            arrow_down = getResources().getDrawable(R.drawable.schedule_down_btn);
            arrrow_up = getResources().getDrawable(R.drawable.schedule_up_btn);
        }

        layoutWeek.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(maxWeek > 0) {
                    showWeekPopWindow(maxWeek);
                }
            }
        });
        layoutClass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class popup only opens once the class list has been set.
                if (classesArrayList != null) {
                    showClassPopWindow();
                }
            }
        });
    }

    /**
     * A new popup is built on every open from the current list's names, with curClass as the
     * selected entry.
     */
    private void showClassPopWindow() {
        final Context context = getContext();
        ArrayList<String> classes = new ArrayList<>();
        for (Classes classesEntity : classesArrayList){
            classes.add(classesEntity.bjmc);
        }
        classPopup = new ClassPopup(context, classesArrayList.size(), curClass, classes, new ClassSelectListener() {
            @Override
            public void onClassSelected(int classIndex) {
                // classIndex is taken as 1-based, so a choice of 3 reads entry 2 of the list. The
                // index is stored even without a listener, but the request and the label change
                // happen only when one is set.
                curClass = classIndex;
                if (onGetScheduleListener != null) {
                    onGetScheduleListener.requestSchedule(classesArrayList.get(curClass - 1).bjmc, curWeek);
                    tvClass.setText(classesArrayList.get(curClass - 1).bjmc);
                }
            }
        });

        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTimetableTitleDrawable(tvClass, arrow_down);
            }
        });

        if (!classPopup.isShowing()) {
            classPopup.selectClass(curClass);
            // Shown just under this view, pushed down by the divider dimension.
            classPopup.showAsDropDown(this,0, this.getResources().getDimensionPixelOffset(R.dimen.divider_normal_size));
            setTimetableTitleDrawable(tvClass, arrrow_up);
        }
    }
    private void showWeekPopWindow(int maxWeek) {
        final Context context = getContext();
        // A result of -1 is kept as -1; any other index is shifted by one before being passed to
        // the popup, so 3 becomes week 4.
        int nowWeek = WeekCalculator.getWeekIndex(curTermParamsEntity, new Date(System.currentTimeMillis()));
        nowWeek = nowWeek == -1 ? -1 : nowWeek + 1;

        Analytics.logEvent(context, "course_select_week");
        Analytics.logEvent("course_select_week");

        mChooseWeekPopup = new WeekPopup(context, maxWeek, curWeek, nowWeek, new WeekSelectListener(){

            @Override
            public void onWeekSelected(int weekIndex) {
                curWeek = weekIndex;
                if (onGetScheduleListener != null) {
                    // The class name is taken from the label text, so it is whatever setClassData,
                    // setCacheClassData or the class popup last wrote there.
                    onGetScheduleListener.requestSchedule(tvClass.getText().toString(), curWeek);
                    tvWeek.setText("第" + weekIndex + "周");
                }
            }
        });
        mChooseWeekPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTimetableTitleDrawable(tvWeek, arrow_down);
            }
        });

        if (!mChooseWeekPopup.isShowing()) {
            mChooseWeekPopup.selectWeek(curWeek);
            mChooseWeekPopup.showAsDropDown(this,0, this.getResources().getDimensionPixelOffset(R.dimen.divider_normal_size));
            setTimetableTitleDrawable(tvWeek, arrrow_up);
        }
    }
    /**
     * setCompoundDrawables draws using the drawable's own bounds, so they are set to its minimum
     * size first; a null drawable clears the right-side image and its 15 px padding.
     */
    private void setTimetableTitleDrawable(TextView textView, Drawable drawable) {
        if (drawable == null) {
            textView.setCompoundDrawables(null, null, null, null);
            textView.setCompoundDrawablePadding(0);
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(15);
    }

    /**
     * The label first shows the list's first class, which throws on an empty list; if an entry's
     * name equals className, curClass becomes its 1-based position and the label shows that name.
     * Example: names A, B, C with className B give curClass 2. Without a match curClass keeps its
     * previous value.
     */
    public void setClassData(String className, List<Classes> classesArrayList){
        tvClass.setText(classesArrayList.get(0).bjmc);
        this.classesArrayList = classesArrayList;
        for (int i = 0; i < classesArrayList.size(); i++) {
            Classes classes = classesArrayList.get(i);
            if (className.equals(classes.bjmc)) {
                curClass = i + 1;
                tvClass.setText(className);
                break;
            }
        }
    }
    /**
     * Like setClassData, but the name and list come from the cache, and the cached name is always
     * put on the label whether or not it matched an entry.
     */
    public void setCacheClassData(BJCache bjCache){
        String className = bjCache.cacheBJMC;
        List<Classes> classesArrayList = this.classesArrayList = bjCache.classes;
        for (int i = 0; i < classesArrayList.size(); i++) {
            Classes classes = bjCache.classes.get(i);
            if (className.equals(classes.bjmc)) {
                curClass = i + 1;

                break;
            }
        }
        tvClass.setText(className);
    }
    /**
     * Sets the stored week and its label without calling the listener.
     */
    public void setWeekData(int week){
        curWeek = week;
        tvWeek.setText("第" + week + "周");
    }

    public void setOnGetScheduleListener(ScheduleListener onGetScheduleListener) {
        this.onGetScheduleListener = onGetScheduleListener;
    }
}
