/*
 * Custom FrameLayout that draws one week of courses as coloured boxes placed by margins: seven
 * equal columns from the measured width and one row per section of the height given through
 * setSingleBoxHeight. setCourses stores its arguments in the cache fields and calls
 * addCourseBoxes, which, unless a build is running, copies the cache into the cur fields, rebuilds
 * every box, adds them as children and plays a staggered show animation. isBusy blocks rebuilds
 * until finishTheAddCourseBoxes, which replays the newest cached data if hasNewCourses was set
 * meanwhile. Courses whose sections overlap are folded into one box whose tag becomes a list, and
 * onClick reports single or folded courses by that tag.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.SingleDayCourseEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.util.ScheduleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 课程盒子容器布局
 *
 */
public class CourseBox extends FrameLayout implements View.OnClickListener {
    //单个box宽度、高度
    public int singleBoxWidth;
    /**
     * Pixel height of one section row; it must be set before setCourses, since boxes built while
     * it is 0 get zero height and zero top margin.
     */
    private int singleBoxHeight;
    //存储所有box
    private List<View> curCourseBoxViewList;
    //动画结束后的延迟处理
    private Handler handler;
    private OnCourseBoxClickListener mOnCourseBoxClickListener;

    /**
     * cache fields hold the latest setCourses arguments, which may arrive while a build or
     * animation is running; cur fields are the copy the running build reads, refreshed only when a
     * build starts.
     */
    private boolean cacheIsTurnOnShowAnim;//是否开启动画
    private int cacheCourseSessionCount;//节数
    private int cacheFirstShowDayOfWeek;//显示的第一天是星期几
    private int cacheTodayInCurWeekIndex;//今天是本周第几天

    private boolean curIsTurnOnShowAnim;
    private int curCourseSessionCount;
    private int curFirstShowDayOfWeek;
    private int curTodayInCurWeekIndex;
    private List<SingleDayCourseEntity> cacheSingleDayTimetableList;
    private List<SingleDayCourseEntity> curSingleDayTimetableList;
    /**
     * Set by setCourses and cleared when a build takes the cached data, so a call during a busy
     * period is replayed once the build finishes; several such calls collapse into the last one.
     */
    private boolean hasNewCourses;//是否有新的需要添加的课程数据
    /**
     * True from the start of a build until the show animation ends plus 200 ms, or only briefly
     * when animation is off.
     */
    private boolean isBusy;//是否正在添加课程，正忙

    private final int columnCount = 7;//天数固定为7天
    /**
     * Keyed by course name, so every box with the same name in one build gets the same colour;
     * cleared at each build.
     */
    private HashMap<String, Integer> curColorMap;//课程名称对应的颜色
    /**
     * Index of the last colour assigned; -1 makes the first new course name get colour 0.
     */
    private int curColorIndex;//随着新增的课程增加

    /**
     * Click callbacks: a single course, or the list of a folded box together with that box's
     * background colour.
     */
    public interface OnCourseBoxClickListener {
        void onCourseClick(ScheduleOfTermEntity scheduleOfTermEntity);

        void onFoldedCoursesClick(List<ScheduleOfTermEntity> scheduleOfTermEntityList, int bgColor);
    }

    public CourseBox(Context context) {
        this(context, null);
    }

    public CourseBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        cacheIsTurnOnShowAnim = true;
        // Until setCourses runs, the first shown day defaults to 7.
        cacheFirstShowDayOfWeek = columnCount;
        curSingleDayTimetableList = new ArrayList<>();
        curIsTurnOnShowAnim = true;
        curFirstShowDayOfWeek = columnCount;
        curColorMap = new HashMap<>();//颜色跟随课程,同名课程颜色相同
        curColorIndex = -1;
        hasNewCourses = false;
        isBusy = false;
        handler = new Handler();
        curCourseBoxViewList = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division drops the remainder: a width of 1080 px gives 154 px boxes, filling
        // 1078 px.
        singleBoxWidth = getMeasuredWidth() / columnCount;//设置宽度
    }

    /*
     * 单个box高度设置
     * */
    public void setSingleBoxHeight(int singleBoxHeight) {
        this.singleBoxHeight = singleBoxHeight;
    }

    public void setOnCourseBoxClickListener(OnCourseBoxClickListener onCourseBoxClickListener) {
        this.mOnCourseBoxClickListener = onCourseBoxClickListener;
    }

    /*
     * 课程信息:星期几,课程内容
     *课程集合    是否有课程动画    显示首先星期几    今天是本周第几天    节数
     *
     * */
    public void setCourses(List<SingleDayCourseEntity> singleDayCourseList, boolean isTurnOnShowAnim, int firstShowDayOfWeek, int todayInCurWeekIndex, int courseSessionCount) {
        // Only weekdays 1 to 7 are accepted as the first shown day; a rejected call leaves the
        // cache and any running build untouched.
        if (singleDayCourseList == null || firstShowDayOfWeek <= 0 || firstShowDayOfWeek > 7) {
            AppLogger.d(CourseBox.class, "setCourses singleDayTimetableList == null||(firstShowDayOfWeek<=0||firstShowDayOfWeek>7)");
            return;
        }
        //任一天的数据为空则不处理
        for (SingleDayCourseEntity singleDayCourseEntity : singleDayCourseList) {
            // One null day or null course list rejects the whole week.
            if (singleDayCourseEntity == null || singleDayCourseEntity.getCourseList() == null) {
                AppLogger.d(CourseBox.class, "setCourses null==entity||null==entity.getCourseList()");
                return;
            }
        }
        // The caller's list is kept by reference and is emptied when a build moves its entries, so
        // the caller must not reuse it afterwards.
        this.cacheSingleDayTimetableList = singleDayCourseList;
        this.cacheIsTurnOnShowAnim = isTurnOnShowAnim;
        this.cacheFirstShowDayOfWeek = firstShowDayOfWeek;
        this.cacheTodayInCurWeekIndex = todayInCurWeekIndex;
        this.cacheCourseSessionCount = courseSessionCount;
        this.hasNewCourses = true;
        // When a build is already running, this call only leaves hasNewCourses set for
        // finishTheAddCourseBoxes to pick up.
        addCourseBoxes();
    }

    /*
     *添加课程的主要逻辑
     *
     * */
    private void addCourseBoxes() {
        if (!isBusy) {
            //把缓存数据复制到当前数据
            copyCacheDataToCurDataAndRefreshState();
            addTodayBg();
            //生成课程板块
            initCourseBoxViewList();
            //ViewGroup.addView 课程板块
            addCourseBoxViewList();
            //动画
            startCourseBoxAnimation();
        }
    }

    /*
     *清空当前板块，复制缓存数据并标记为正忙
     * */
    private void copyCacheDataToCurDataAndRefreshState() {
        curSingleDayTimetableList.clear();
        curCourseBoxViewList.clear();
        removeAllViews();
        curColorMap.clear();
        curColorIndex = -1;
        // Day entries are moved, not copied, from the cache list into curSingleDayTimetableList.
        sortDatsListAndCopyList(curSingleDayTimetableList, cacheSingleDayTimetableList, cacheFirstShowDayOfWeek);
        curIsTurnOnShowAnim = cacheIsTurnOnShowAnim;
        curFirstShowDayOfWeek = cacheFirstShowDayOfWeek;
        curTodayInCurWeekIndex = cacheTodayInCurWeekIndex;
        curCourseSessionCount = cacheCourseSessionCount;
        isBusy = true;
        hasNewCourses = false;
    }

    /*
     *从显示的第一天开始，把源列表的数据依次移动到目标列表
     * */
    private void sortDatsListAndCopyList(List<SingleDayCourseEntity> targetList, List<SingleDayCourseEntity> sourceList, int firstShowDayOfWeek) {
        // Rotates list positions: with seven entries and firstShowDayOfWeek 3, positions 2 to 6
        // move first and then 0 to 1, so the shown order starts with the third entry; a source of
        // at most firstIndex entries keeps its order.
        int firstIndex = firstShowDayOfWeek - 1;
        while (sourceList.size() > firstIndex) {
            targetList.add(sourceList.remove(firstIndex));
        }
        while (sourceList.size() > 0) {
            targetList.add(sourceList.remove(0));
        }
    }

    /*
     *生成课程板块（由布局文件加载）
     * */
    private void initCourseBoxViewList() {
        for (SingleDayCourseEntity entity : curSingleDayTimetableList) { //按照天数（星期开始）
            initSinleDayCourseBoxView(entity);
        }
    }

    private void addTodayBg() {
    }

    /*
     *初始化课程板块（逻辑主要处理：对节次重叠的板块进行合并）
     *
     * */
    private void initSinleDayCourseBoxView(SingleDayCourseEntity singleDayCourseEntity) {
        // Overlap is checked only against the day's last box, so folding assumes the courses come
        // ordered by start section.
        List<ScheduleOfTermEntity> scheduleOfTermEntityList = singleDayCourseEntity.getCourseList();//取出一天的课程
        RelativeLayout preShowRlLayout;
        // -1 makes the first valid course open a new box for any start section of 0 or more.
        int lastJsjcInt = -1;
        int lastKsjcInt = -1;
        for (ScheduleOfTermEntity entity : scheduleOfTermEntityList) {
            if (!ScheduleUtils.isCourseValid(entity)) {//跳过无效课程
                continue;
            }
            String ksjc = entity.getKsjc();
            String jsjc = entity.getJsjc();
            int ksjcInt = Integer.parseInt(ksjc);//开始节次
            int jsjcInt = Integer.parseInt(jsjc);//结束节次
            // Colour is assigned before the fold check, so folded courses also claim a colour
            // index for their name.
            setCourseShowColor(entity);
            // Example: A at sections 1-2 and B at 3-4 give two boxes; C at 3-5 starts with B and
            // ends later, so B's box grows to 3-5, shows C and lists [C, B]; D at 4-4 is then
            // appended to that list.
            if (ksjcInt > lastJsjcInt) { //与上一门课程不重叠
                curCourseBoxViewList.add(getTheNewCourseBox(singleDayCourseEntity.getCurDayOfWeek(), entity, ksjcInt, jsjcInt));
                //记录老课
                lastJsjcInt = jsjcInt;
                lastKsjcInt = ksjcInt;
            } else {
                //取出最后一个
                preShowRlLayout = (RelativeLayout) curCourseBoxViewList.get(curCourseBoxViewList.size() - 1);
                List<ScheduleOfTermEntity> curKcmcScheduleOfTermEntityList = getFoldCourseTag(preShowRlLayout);
                if (ksjcInt == lastKsjcInt && jsjcInt > lastJsjcInt) {//开始节次相同且结束节次更晚，板块改为显示这门课
                    // Inserted at the head so the list starts with the course the box now shows.
                    curKcmcScheduleOfTermEntityList.add(0, entity);
                    modifyLastCourseBoxState(preShowRlLayout, singleDayCourseEntity.getCurDayOfWeek(), entity, ksjcInt, jsjcInt);
                    // lastKsjcInt stays as is because the start section is the same.
                    lastJsjcInt = jsjcInt;
                } else {
                    curKcmcScheduleOfTermEntityList.add(entity);//记录到上一个板块的重叠课程中
                }
                // The inflated box holds one child, the text view that modifyLastCourseBoxState
                // reads as child 0, so a count above 1 means the fold tag is already there.
                if (preShowRlLayout.getChildCount() <= 1) {//重叠标记只添加一次
                    preShowRlLayout.addView(getFoldTagImageView());//重叠显示，板块右上角增加标记
                }
            }
        }
    }

    /*
     *设置课程颜色
     * */
    private void setCourseShowColor(ScheduleOfTermEntity entity) {
        // Colours cycle through the 14 entries of boxBgColorResIdArray: the 15th distinct name in
        // a build wraps back to index 0 and shares the first name's colour.
        Integer mColorIndex = curColorMap.get(entity.getKcmc());//entity.getKcmc()获取课程名称
        if (mColorIndex != null) {
            entity.setColorIndex(mColorIndex);
        } else {
            curColorIndex++;
            if (curColorIndex == boxBgColorResIdArray.length) {
                curColorIndex = 0;
            }
            entity.setColorIndex(curColorIndex);
            curColorMap.put(entity.getKcmc(), curColorIndex);
        }
    }

    /*
     *生成课程板块
     *
     * */
    private RelativeLayout getTheNewCourseBox(int curDayOfWeek, ScheduleOfTermEntity scheduleOfTermEntity, int ksjcInt, int jsjcInt) {
        //来自xml的课程格子
        RelativeLayout rlLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.course_box_item, null);
        // Example: with a box height of 100 px, sections 3-4 give a box 200 px tall with a 200 px
        // top margin; the column index from ScheduleUtils.getColumnIndex is multiplied by the box
        // width for the left margin.
        LayoutParams rllp = new LayoutParams(singleBoxWidth, singleBoxHeight * (jsjcInt - ksjcInt + 1));
        int column = ScheduleUtils.getColumnIndex(curFirstShowDayOfWeek, curDayOfWeek);
        rllp.setMargins(singleBoxWidth * column, singleBoxHeight * (ksjcInt - 1), 0, 0);
        rlLayout.setLayoutParams(rllp);
        // The colour index was set by setCourseShowColor just before, so it lies within the colour
        // array.
        rlLayout.setBackgroundColor(getResources().getColor(boxBgColorResIdArray[scheduleOfTermEntity.getColorIndex()]));
        // The tag starts as the single entity; getFoldCourseTag replaces it with a list on the
        // first fold, and onClick branches on which one it holds.
        rlLayout.setTag(scheduleOfTermEntity);

        TextView tvContent = (TextView) rlLayout.findViewById(R.id.course_box_item_tv_course_base_info);
        //设置文字box内容
        tvContent.setText(getCourseBoxContent(scheduleOfTermEntity));
        // Three text lines per section covered, e.g. 6 lines for a two-section course.
        tvContent.setLines((jsjcInt - ksjcInt + 1) * 3);
        rlLayout.setOnClickListener(this);

        return rlLayout;
    }

    /*
     *获取课程板块中重叠的课程列表
     *
     * */
    private List<ScheduleOfTermEntity> getFoldCourseTag(RelativeLayout preShowRlLayout) {
        List<ScheduleOfTermEntity> curKcmcScheduleOfTermEntityList;
        // On the first fold the single entity tag is wrapped in a new list stored back as the tag,
        // so later additions to the returned list change the tag in place.
        if (preShowRlLayout.getTag() instanceof ArrayList) {
            curKcmcScheduleOfTermEntityList = (ArrayList<ScheduleOfTermEntity>) preShowRlLayout.getTag();
        } else {
            curKcmcScheduleOfTermEntityList = new ArrayList<>();
            ScheduleOfTermEntity mScheduleOfTermEntity = (ScheduleOfTermEntity) preShowRlLayout.getTag();
            curKcmcScheduleOfTermEntityList.add(mScheduleOfTermEntity);
            preShowRlLayout.setTag(curKcmcScheduleOfTermEntityList);
        }
        return curKcmcScheduleOfTermEntityList;
    }

    /*
     *修改老课程的位置状态
     *
     * */
    private void modifyLastCourseBoxState(RelativeLayout preShowRlLayout, int curDayOfWeek, ScheduleOfTermEntity scheduleOfTermEntity, int ksjcInt, int jsjcInt) {

        // Recomputes size and position for the longer course; the fold tag child and the click
        // listener stay as they were.
        LayoutParams rllp = new LayoutParams(singleBoxWidth, singleBoxHeight * (jsjcInt - ksjcInt + 1));
        int column = ScheduleUtils.getColumnIndex(curFirstShowDayOfWeek, curDayOfWeek);
        rllp.setMargins(singleBoxWidth * column, singleBoxHeight * (ksjcInt - 1), 0, 0);
        preShowRlLayout.setLayoutParams(rllp);
        //板块改为显示新的课程
        TextView tvContent = (TextView) preShowRlLayout.getChildAt(0);
        tvContent.setText(getCourseBoxContent(scheduleOfTermEntity));
        preShowRlLayout.setBackgroundColor(getResources().getColor(boxBgColorResIdArray[scheduleOfTermEntity.getColorIndex()]));

    }

    /*
     *课程显示主要内容
     * */
    private String getCourseBoxContent(ScheduleOfTermEntity entity) {
        if (entity == null) {
            return "";
        }
        //课程名称和上课地点，换行
        return entity.getKcmc() + "\n@" + entity.getSkdd();
    }

    /*
     *板块右上角的重叠标记
     *
     * */
    private ImageView getFoldTagImageView() {
        RelativeLayout.LayoutParams ivParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to the box's right edge; with wrap-content size it sits at the top right over
        // the text.
        ivParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView ivFolded = new ImageView(getContext());
        ivFolded.setLayoutParams(ivParam);
        ivFolded.setImageResource(R.drawable.mobile_campus_timetable_course_box_multi_tag);
        return ivFolded;
    }

    /*
     *板块添加
     *
     * */
    private void addCourseBoxViewList() {
        for (View courseBoxView : curCourseBoxViewList) {
            AppLogger.log(34, "addCourseBoxViewList");
            addView(courseBoxView);
        }
    }

    /*
     *课程板块以随机顺序依次显示动画
     * */
    private void startCourseBoxAnimation() {
        if (curIsTurnOnShowAnim) {
            int currentCount = 0;
            // The shuffle works on a copy, so curCourseBoxViewList and the child order keep their
            // build order.
            List<View> shuffledViews = new ArrayList<>(curCourseBoxViewList);
            Collections.shuffle(shuffledViews);
            for (; currentCount < shuffledViews.size(); currentCount++) {
                //  course_box_show_anim课程盒子显示动画
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.course_box_show_anim);
                // Each box starts when the previous one finishes: with a 300 ms animation, the
                // third shuffled box starts at 600 ms.
                anim.setStartOffset(currentCount * anim.getDuration());
                shuffledViews.get(currentCount).startAnimation(anim);
            }
            // Releases the busy state once all animations should have ended: for 10 boxes of 300
            // ms, after 3200 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishTheAddCourseBoxes();
                }
            }, (currentCount * AnimationUtils.loadAnimation(getContext(), R.anim.course_box_show_anim).getDuration()) + 200);//额外延迟200ms
        } else {
            finishTheAddCourseBoxes();
        }
    }

    //如有新的课表数据，继续更新
    private void finishTheAddCourseBoxes() {
        // Clearing isBusy first lets the replayed addCourseBoxes start a new build at once.
        isBusy = false;
        if (hasNewCourses) {
            addCourseBoxes();
        }
    }

    /*
     *周课表板块的点击事件设置
     * */
    @Override
    public void onClick(View v) {
        // Only course boxes carry this listener; a list tag means a folded box, whose colour is
        // read back from the ColorDrawable that setBackgroundColor installed.
        if (v instanceof RelativeLayout && mOnCourseBoxClickListener != null) {
            if (v.getTag() instanceof ArrayList) {
                List<ScheduleOfTermEntity> foldCourseList = (List<ScheduleOfTermEntity>) v.getTag();
                mOnCourseBoxClickListener.onFoldedCoursesClick(foldCourseList, ((ColorDrawable) v.getBackground()).getColor());
            } else {
                mOnCourseBoxClickListener.onCourseClick((ScheduleOfTermEntity) v.getTag());
            }
        }
    }

    /*
     *课程板块颜色
     * */
    public static int[] boxBgColorResIdArray = new int[]{//课程块的颜色配置
            R.color.timetable_showcolor1, R.color.timetable_showcolor2, R.color.timetable_showcolor3, R.color.timetable_showcolor4, R.color.timetable_showcolor5
            , R.color.timetable_showcolor6, R.color.timetable_showcolor7, R.color.timetable_showcolor8, R.color.timetable_showcolor9, R.color.timetable_showcolor10,
            R.color.timetable_showcolor11, R.color.timetable_showcolor12, R.color.timetable_showcolor13, R.color.timetable_showcolor14
    };
}
