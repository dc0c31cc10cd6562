/*
 * Shows one timetable course's details and lets the user delete it. parseIntent reads the extras,
 * and loadData then takes one of three paths. The audit path asks the presenter for the detail.
 * The term path first fills the header rows from the passed schedule and then asks the presenter
 * for the full detail. Any other path shows only the schedule. showCourseDetail, the
 * CourseDetailView callback, fills the statistics, the classmates row with its boy/girl ratio bar,
 * and the leave list. The toolbar's delete button opens a confirm dialog, then deleteCourse sends
 * the request through TimetableModel and, on success, refreshes the term timetable and finishes.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.WeekRangeEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.TermParamsEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.DensityUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.WeekdayUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.YBGToastUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.ListViewInScrollView;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.ConfirmDialog;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.ConfirmDialogListener;
import com.pelnevel.android.lyyd.timetable.TimetableChangeNotifier;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.adapter.LeaveStudentAdapter;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.model.TimetableModel;
import com.pelnevel.android.lyyd.timetable.presenter.CourseDetailPresenter;
import com.pelnevel.android.lyyd.timetable.widget.LeaveStudentDialog;

import java.util.Set;
import java.util.TreeSet;

public class CourseDetailActivity extends BaseTimetableBTActivity implements CourseDetailView {
    /**
     * Read from the "xlh" extra and passed to both presenter loads. parseIntent rejects the launch
     * only when this is empty and scheduleEntity is null as well.
     */
    private String classid;

    private LinearLayout teacherLayout;
    private TextView extraTeacher;

    private TextView courseName;
    private TextView weekTime;
    private TextView session;
    private TextView place;
    private TextView className;              //班级显示
    private LinearLayout classNameLayout;
    private TextView classTime;              //课程显示时间
    private TextView noPassRate;
    private TextView averageScore;
    private TextView highestScore;
    private TextView highestScorePeople;
    private TextView teacher;                //授课老师显示
    private LinearLayout teacherContainer;
    private TextView classAttendance;
    private TextView classStudent;
    private RelativeLayout perLineFloatView;
    private LinearLayout perLineLayout;
    private TextView boyNum,girlNum;         //男女同学比例
    private TextView perLineBoyText;
    private TextView perLineGirlText;
    private TextView rollCallDoneText;
    private TextView rollCallPendingText;
    private LinearLayout evaluateLayout;
    private LinearLayout noPassRateLayout;
    private LinearLayout averageScoreLayout;
    private LinearLayout highestScoreLayout;
    private LinearLayout highestScorePeopleLayout;
    private LinearLayout classStudentLayout;
    private LinearLayout classStudentRatioLayout;
    private View noPassRateLine;
    private View highestScorePeopleLine;
    private View averageScoreLine;
    private View highestScoreLine;
    private View classStudentLine;
    private ListViewInScrollView leaveStudentListView;

    private CourseDetailPresenter presenter;

    /**
     * Chooses the presenter path in loadData and the delete-button rule in setupTitleBar. It also
     * decides whether a successful delete sets RESULT_OK.
     */
    private boolean fromAuditCourse = false;

    /**
     * Read from the "bean" extra. It feeds showScheduleInfo, supplies djz and xqj on the term
     * path, and gives the delete id (getClassid, falling back to getXlh).
     */
    private ScheduleOfTermEntity scheduleEntity;
    private boolean fromTerm = false;
    /**
     * Read from the "course" extra, not from the presenter result. It controls the delete button
     * on the audit path (isAdded) and supplies the term that is refreshed after a delete.
     */
    private CourseDetailEntity courseDetail ;

    /**
     * Sends the delete request used by deleteCourse.
     */
    private TimetableModel courseDeleter = new TimetableModel();

    private LeaveStudentAdapter leaveStudentAdapter;

    /**
     * Starts as the "courseDetailDjz" extra and is overwritten on the term path. Both
     * classmates-list intents in showCourseDetail pass this field, not a value from the entity.
     */
    private String djz;

    private LinearLayout extraLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_timetable_activity_coursedetail;
    }

    @Override
    public boolean parseIntent(Intent intent) {
        // Each missing boolean extra defaults to false. With neither flag set, the activity shows
        // only the schedule passed in.
        this.classid = intent.getStringExtra("xlh");
        this.fromAuditCourse = intent.getBooleanExtra("fromAuditCourse",false);
        this.scheduleEntity = (ScheduleOfTermEntity) intent.getSerializableExtra("bean");
        this.fromTerm = intent.getBooleanExtra("term",false);
        this.courseDetail = (CourseDetailEntity) intent.getSerializableExtra("course");
        this.djz = (String) intent.getSerializableExtra("courseDetailDjz");

        // Validation needs at least one source of course data; returning false after the toast
        // signals that the intent was rejected.
        if(TextUtils.isEmpty(classid) && scheduleEntity == null){
            showToast("该课程信息有误",0);
            return false;
        }
        return true;
    }

    @Override
    public void setupViews() {
        // The order matters: loadData calls the presenter and writes to the bound views, so both
        // must exist first.
        initPresenter();
        bindViews();
        loadData();
    }

    private void initPresenter() {
        presenter =  new CourseDetailPresenter(this);
    }

    private void bindViews() {
        // Each cast assumes the view type used in the layout; a different type there throws
        // ClassCastException.
        extraLayout = (LinearLayout) findView(R.id.course_detail_extra);
        teacherLayout = (LinearLayout) findView(R.id.course_detail_teacher);
        extraTeacher = (TextView) findView(R.id.extra_teacher);

        courseName = (TextView) findView(R.id.tv_coursename);
        weekTime = (TextView) findView(R.id.tv_weektime);
        session = (TextView) findView(R.id.tv_session);
        place = (TextView) findView(R.id.tv_place);
        className = (TextView) findView(R.id.tv_class);
        classNameLayout = (LinearLayout) findView(R.id.linear_course_item_class_name);
        classTime = (TextView) findView(R.id.tv_classtime);
        noPassRate = (TextView) findView(R.id.tv_no_pass_rate);
        averageScore = (TextView) findView(R.id.tv_average_score);
        highestScore = (TextView) findView(R.id.tv_courese_highestscore);
        highestScorePeople = (TextView) findView(R.id.tv_course_highestscorepeople);
        teacher = (TextView) findView(R.id.tv_teacher);
        teacherContainer = (LinearLayout) findView(R.id.timetable_course_detail_ll_teacher_container);
        classAttendance = (TextView) findView(R.id.class_attendance);
        classStudent = (TextView) findView(R.id.tv_classstudent);
        perLineFloatView = (RelativeLayout) findView(R.id.rl_perfloatview);
        perLineLayout = (LinearLayout) findView(R.id.ll_perlineview);
        boyNum = (TextView) findView(R.id.tv_boynum);
        girlNum = (TextView) findView(R.id.tv_girlnum);
        perLineBoyText = (TextView) findView(R.id.tv_perlineboy);
        perLineGirlText = (TextView) findView(R.id.tv_perlinegirl);
        rollCallDoneText = (TextView) findView(R.id.tv_rollcall_havecall);
        rollCallPendingText = (TextView) findView(R.id.tv_rollcall_notcall);
        evaluateLayout = (LinearLayout) findView(R.id.ll_evaluate);
        noPassRateLayout = (LinearLayout) findView(R.id.ll_gkl);
        averageScoreLayout = (LinearLayout) findView(R.id.ll_pjf);
        highestScoreLayout = (LinearLayout) findView(R.id.ll_lszgf);
        highestScorePeopleLayout = (LinearLayout) findView(R.id.ll_zgfbcz);
        classStudentLayout = (LinearLayout) findView(R.id.ll_tongmendizi);
        classStudentRatioLayout = (LinearLayout) findView(R.id.ll_tongmendizibili);
        noPassRateLine = findView(R.id.ll_gkv_line);
        averageScoreLine = findView(R.id.ll_pjf_line);
        highestScoreLine = findView(R.id.ll_lszgf_line);
        highestScorePeopleLine = findView(R.id.ll_zgfbcz_line);
        classStudentLine = findView(R.id.ll_tongmendizi_line);

        leaveStudentListView = (ListViewInScrollView) findView(R.id.leave_student_list_view);
    }

    private void loadData() {
        // Three cases: audit loads by classid only; term shows the schedule at once and then loads
        // the full detail; otherwise only the schedule is shown.
        if (fromAuditCourse) {
            presenter.loadAuditCourseDetail(classid);
        } else {
            if(fromTerm){
                showScheduleInfo(scheduleEntity);
                // Null or empty djz and xqj become "" before the request. Assigning the field here
                // means later classmates-list clicks use the schedule's djz.
                djz = (TextUtils.isEmpty(scheduleEntity.getDjz())) ? "" : scheduleEntity.getDjz();
                String xqj = (TextUtils.isEmpty(scheduleEntity.getXqj())) ? "" : scheduleEntity.getXqj();
                presenter.loadCourseDetail(classid, djz, xqj);
            }else{
                // The extra section is hidden and the teacher row is shown, but showScheduleInfo
                // then hides that row again unless the user type is "1".
                extraLayout.setVisibility(View.GONE);
                teacherLayout.setVisibility(View.VISIBLE);
                showScheduleInfo(scheduleEntity);
            }
        }

    }

    /**
     * Turns a comma list of week numbers and "a-b" ranges into a sorted set without duplicates.
     * For example, "1-3,5,2" gives {1,2,3,5} before WeekRangeEntity formats it. Empty input never
     * calls setWeeks.
     */
    private String formatWeeks(String weeks){
        WeekRangeEntity week = new WeekRangeEntity();
        if(!TextUtils.isEmpty(weeks)) {
            String[] qsjszArr = weeks.split(",");
            Set<Integer> set = new TreeSet<Integer>();
            // Needed because splitting a string such as "," yields an empty array, which would
            // otherwise still call setWeeks with an empty set.
            if(qsjszArr.length > 0) {
                for(String s : qsjszArr) {
                    // Each piece must be an integer or a pair of integers. Text such as " 3" or
                    // "a" throws NumberFormatException, which is not caught here.
                    if(s.contains("-")) {
                        String[] qsjszAr = s.split("-");
                        int start = Integer.parseInt(qsjszAr[0]);
                        int end = Integer.parseInt(qsjszAr[1]);
                        if(start == end) {
                            set.add(start);
                            continue;
                        }else{
                            // Inclusive range: "4-6" adds 4, 5 and 6. A reversed range such as
                            // "6-4" adds nothing because the loop never runs.
                            for(int j = start; j <= end; j++) {
                                set.add(j);
                            }
                        }
                    } else {
                        set.add(Integer.parseInt(s));
                    }
                }
                week.setWeeks(set);
            }
        }

        return week.getWeekRangeText();
    }

    private void showScheduleInfo(ScheduleOfTermEntity schedule){
        // With no schedule, every view keeps its layout default.
        if (schedule == null) return;

        courseName.setText(schedule.getKcmc() == null ? "" : schedule.getKcmc());
        // Null gives an empty row; otherwise the raw week list goes through formatWeeks.
        weekTime.setText(schedule.getQsjsz() == null ? "" : formatWeeks(schedule.getQsjsz()));

        // The sections are shown only when both ends are present.
        String sectionRange = schedule.getKsjc() +"-"+ schedule.getJsjc();
        // For example, ksjc "1" and jsjc "2" give "周" plus the converted weekday, a space, then
        // "1-2节". With either end empty, the text ends in that space.
        session.setText("周"+ WeekdayUtil.toChineseNumber(schedule.getXqj())+" "+(TextUtils.isEmpty(schedule.getKsjc()) || TextUtils.isEmpty(schedule.getJsjc())?"":sectionRange+"节"));
        place.setText(schedule.getSkdd() == null ? "" : schedule.getSkdd());

        // Null and empty both hide the class row, so the text shown inside it is always non-empty.
        if (TextUtils.isEmpty(schedule.getBjmc())){
            classNameLayout.setVisibility(View.GONE);
        }else{
            classNameLayout.setVisibility(View.VISIBLE);
            className.setText(schedule.getBjmc() == null ? "" : schedule.getBjmc());
        }


        // The time text comes from WeekCalculator using the same two section ends; an empty result
        // clears the row.
        String classTimeRange = WeekCalculator.getClassTime(schedule.getKsjc(),schedule.getJsjc());
        classTime.setText(TextUtils.isEmpty(classTimeRange) ? "" : classTimeRange);

        // Only user type "1" gets the teacher row, filled from getSkdx; every other type has it
        // hidden.
        if(UserCache.getUser().getUserType().equals("1")){
            teacherLayout.setVisibility(View.VISIBLE);
            extraTeacher.setText(schedule.getSkdx());
        }else{
            teacherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The course is deleted only from onConfirm, so dismissing the dialog changes nothing.
     */
    private void confirmDelete(final String id){
        ConfirmDialog dialog = new ConfirmDialog(context, "确认删除本课程？课程详情一经删除不可恢复，请谨慎操作！",
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteCourse(id);
                    }
                });
        dialog.show();
    }

    @Override
    public void setupTitleBar(ToolbarHelper toolbar) {
        toolbar.setTitle("课程详情");

        // On the audit path the button appears only if the passed courseDetail reports isAdded. On
        // the term path it always appears; on the schedule-only path there is none.
        if(fromAuditCourse){
            if(courseDetail!=null && courseDetail.isAdded()){
                toolbar.setRightText("删除").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because the listener runs later than setup.
                        if(courseDetail!=null){
                            confirmDelete(courseDetail.getCourseId());
                        }
                    }
                });
            }
        }else if(fromTerm){
            toolbar.setRightText("删除").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(scheduleEntity!=null){
                        // The classid from the schedule is preferred; an empty one falls back to
                        // the schedule's xlh.
                        if(!TextUtils.isEmpty(scheduleEntity.getClassid())){
                            confirmDelete(scheduleEntity.getClassid());
                        }else{
                            confirmDelete(scheduleEntity.getXlh());
                        }
                    }
                }
            });
        }
    }

    private void notifyTimetableChanged() {
        // Tells other timetable screens, through TimetableChangeNotifier, that the stored
        // timetable changed.
        TimetableChangeNotifier.notifyChanged(context);
    }

    private void deleteCourse(String courseId) {
        // onStart shows the loading indicator and onFinish hides it; both also call super so the
        // base callback's handling still runs.
        courseDeleter.deleteCourse(courseId, true, new ObjectResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String code, String message, String description,String status, Object tag) {
                // Only status "1" counts as success; any other status goes to the error toast
                // without finishing.
                if (status.equals("1")) {
                    // The refreshed term comes from courseDetail when it exists. Otherwise it is
                    // the current term from WeekCalculator when only a schedule was shown; if
                    // neither exists, nothing is refreshed.
                    if(courseDetail!=null){
                        WeekCalculator.refreshTermTimetable(courseDetail.getXn(),courseDetail.getXq());
                    }else if(scheduleEntity!=null){
                        TermParamsEntity termParamsEntity = WeekCalculator.getCurrentTerm();
                        WeekCalculator.refreshTermTimetable(termParamsEntity.getXn(),termParamsEntity.getXq());
                    }
                    YBGToastUtil.show(context, "删除成功", 0);
                    notifyTimetableChanged();
                    // Only the audit flow reports RESULT_OK and clears the added flag on
                    // courseDetail before the activity closes.
                    if (fromAuditCourse) {
                        if(courseDetail != null){
                            courseDetail.setIsAdded(false);
                        }
                        setResult(RESULT_OK);
                    }
                    finish();
                } else {
                    // When the mobile_api resource is "mobileapi" a fixed failure text is shown;
                    // otherwise the server message is shown.
                    if (BaselibarayApplication.getApplication().getString(R.string.mobile_api).equals("mobileapi")){
                        YBGToastUtil.show(context, "删除失败", 0);
                    }else{
                        YBGToastUtil.show(context, message, 0);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                super.onFailure(code, message, description, tag);
                // A transport failure always shows the fixed failure text, whatever the server
                // sent.
                YBGToastUtil.show(context, "删除失败", 0);
            }

            @Override
            public void onFinish(Object tag) {
                super.onFinish(tag);
                dismissLoading();
            }

            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
                showLoading();
            }
        });
    }

    @Override
    public void showCourseDetail(final CourseDetailEntity entity) {
        // Switches to the full-detail layout: the extra section is shown and the teacher row
        // hidden. On the term path this overwrites the header rows showScheduleInfo had filled.
        extraLayout.setVisibility(View.VISIBLE);
        teacherLayout.setVisibility(View.GONE);
        courseName.setText(entity.getKcmc() == null ? "" : entity.getKcmc());
        weekTime.setText(entity.getQsjsz() == null ? "" : formatWeeks(entity.getQsjsz()));
        // Unlike showScheduleInfo, the section text here is the single getDjj value plus "节", not
        // a ksjc-jsjc range.
        session.setText("周"+ WeekdayUtil.toChineseNumber(entity.getXqj()) + " " + (TextUtils.isEmpty(entity.getDjj()) ? "" : entity.getDjj() + "节"));
        place.setText(entity.getSkdd() == null ? "" : entity.getSkdd());

        if (TextUtils.isEmpty(entity.getSkbj())){
            classNameLayout.setVisibility(View.GONE);
        }else{
            classNameLayout.setVisibility(View.VISIBLE);
            // The literal string "null" is treated as missing and shown as empty.
            className.setText((entity.getSkbj() == null || entity.getSkbj().equals("null")) ? "":entity.getSkbj());
        }
        
        // The class time is taken as given from getSksj instead of being computed from section
        // numbers.
        classTime.setText(entity.getSksj() == null ? "" : entity.getSksj());

        //以下各项有数据时显示，否则隐藏
        if(!TextUtils.isEmpty(entity.getGkl())){
            noPassRateLayout.setVisibility(View.VISIBLE);
            noPassRateLine.setVisibility(View.VISIBLE);
            // formatPercent accepts both fractions and whole percentages; see that method.
            noPassRate.setText(formatPercent(entity.getGkl()));
        }else{
            noPassRateLayout.setVisibility(View.GONE);
            noPassRateLine.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(entity.getPjf())){
            averageScoreLayout.setVisibility(View.VISIBLE);
            averageScoreLine.setVisibility(View.VISIBLE);
            averageScore.setText(entity.getPjf());
        }else{
            averageScoreLayout.setVisibility(View.GONE);
            averageScoreLine.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(entity.getLszgf())){
            highestScoreLayout.setVisibility(View.VISIBLE);
            highestScoreLine.setVisibility(View.VISIBLE);
            highestScore.setText(entity.getLszgf());
        }else{
            highestScoreLayout.setVisibility(View.GONE);
            highestScoreLine.setVisibility(View.GONE);
        }

        // Tapping opens the list of top scorers (pagetype 2). It passes the djz of the shown
        // schedule, not from this entity.
        if(!TextUtils.isEmpty(entity.getZgfbczrs())) {
            // The click listener is attached only when a top-scorer count exists, so a hidden row
            // cannot be tapped.
            highestScorePeopleLayout.setVisibility(View.VISIBLE);
            highestScorePeopleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(new Intent(context, ClassmatesListActivity.class).
                            putExtra("xn",entity.getXn()).
                            putExtra("xq",entity.getXq()).
                            putExtra("kcmc", entity.getKcmc()).
                            putExtra("zgfzscj", entity.getZgfzscj()).
                            putExtra("num", entity.getZgfbczrs()
                            ).putExtra("djz", djz)
                            .putExtra("xqj", entity.getXqj())
                            .putExtra("djj", entity.getDjj())
                            .putExtra("pagetype",2));
                }
            });
            highestScorePeopleLine.setVisibility(View.VISIBLE);
            // Shown as the count followed by "人".
            highestScorePeople.setText(entity.getZgfbczrs() + "人");
        }else{
            highestScorePeopleLayout.setVisibility(View.GONE);
            highestScorePeopleLine.setVisibility(View.GONE);
        }

        // User type "1" sees the teacher name and one attendance label. Every other type has the
        // teacher container hidden and gets the alternate label.
        if(UserCache.getUser().getUserType().equals("1")){
            teacher.setText(entity.getSkls() == null ? "" : entity.getSkls());
            classAttendance.setText(getString(R.string.biconditional_gate_disciple));
        }else{
            teacherContainer.setVisibility(View.GONE);

            classAttendance.setText(getString(R.string.biconditional_gate_disciple_for_teacher));
        }

        if(!TextUtils.isEmpty(entity.getSkrs())) {
            classStudentLayout.setVisibility(View.VISIBLE);
            classStudent.setText(entity.getSkrs() == null ? "" : entity.getSkrs() + "人");
            // Click-through and the ratio bar need a positive count made only of digits. For
            // example, "0" shows "0人" with neither. A digit string too large for int makes
            // parseInt throw.
            if(TextUtils.isDigitsOnly(entity.getSkrs()) && Integer.parseInt(entity.getSkrs())>0){
                classStudentLine.setVisibility(View.VISIBLE);
                classStudentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pagetype 1 opens the classmates list keyed by getDm, where the
                        // top-scorer row uses pagetype 2.
                        openActivity(new Intent(context, ClassmatesListActivity.class).
                                putExtra("xn",entity.getXn()).
                                putExtra("xq",entity.getXq()).
                                putExtra("dm",entity.getDm()).
                                putExtra("num",entity.getSkrs()).
                                putExtra("djz", djz).
                                putExtra("xqj", entity.getXqj()).
                                putExtra("djj", entity.getDjj()).
                                putExtra("pagetype",1));
                    }
                });
                classStudentRatioLayout.setVisibility(View.VISIBLE);
                // Percent labels append "%" to the raw strings; null gives an empty label.
                this.boyNum.setText(entity.getNansbl() == null ? "" : entity.getNansbl() + "%");
                this.girlNum.setText(entity.getNvsbl() == null ? "" : entity.getNvsbl() + "%");

                //按男女比例分配色条宽度
                if (!TextUtils.isEmpty(entity.getNansbl()) && TextUtils.isDigitsOnly(entity.getNansbl())) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) perLineBoyText.getLayoutParams();
                    // The weight is the whole percent, so "60" and "40" split the bar 60:40. A
                    // value that is not all digits, such as "60.5", keeps the weight from the
                    // layout.
                    layoutParams.weight = Integer.parseInt(entity.getNansbl());
                    perLineBoyText.setLayoutParams(layoutParams);
                }
                if (!TextUtils.isEmpty(entity.getNvsbl()) && TextUtils.isDigitsOnly(entity.getNvsbl())) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) perLineGirlText.getLayoutParams();
                    layoutParams.weight = Integer.parseInt(entity.getNvsbl());
                    perLineGirlText.setLayoutParams(layoutParams);
                }
                //色条完成布局后再定位比例标签
                if (this.perLineLayout.getWidth() != 0) {
                    // A bar that already has a width can be measured now; otherwise the code waits
                    // for the first layout pass.
                    runWhenBoyBarReady(entity);
                } else {
                    this.perLineLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first so positioning runs once, not on
                            // every later layout.
                            CourseDetailActivity.this.perLineLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            CourseDetailActivity.this.runWhenBoyBarReady(entity);
                        }
                    });
                }
            }else{
                classStudentLine.setVisibility(View.GONE);
                classStudentRatioLayout.setVisibility(View.GONE);
            }
        }else{
            classStudentLayout.setVisibility(View.GONE);
            classStudentLine.setVisibility(View.GONE);
            classStudentRatioLayout.setVisibility(View.GONE);
        }

        if(entity.getLeaveStudent()!=null && !entity.getLeaveStudent().isEmpty()){//请假
            // Turning focus off keeps the nested list from taking focus inside the scroll view.
            leaveStudentListView.setFocusable(false);
            View headview = View.inflate(CourseDetailActivity.this,R.layout.mobile_campus_timetable_leave_student_header,null);
            // The header is added before setAdapter, so it takes position 0 and shifts every item
            // by one.
            leaveStudentListView.addHeaderView(headview);
            leaveStudentAdapter = new LeaveStudentAdapter(CourseDetailActivity.this, R.layout.mobile_campus_timetable_leave_student_item,entity.getLeaveStudent());
            leaveStudentListView.setAdapter(leaveStudentAdapter);
            leaveStudentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   //第0项是列表头
                   if (position < 1) {
                       return;
                   }
                   // position - 1 maps the tapped row back to its index in getLeaveStudent().
                   new LeaveStudentDialog(CourseDetailActivity.this,entity.getLeaveStudent().get(position-1)).show();
                }
            });
        }

    }

    /**
     * A value below 1 is taken as a fraction: "0.256" gives "25.6%". A value of 1 or more gets "%"
     * added as written: "12" gives "12%". Text that cannot be parsed also gets "%", so "abc" gives
     * "abc%".
     */
    private String formatPercent(String rate) {
        try {
            double value = Double.parseDouble(rate);
            if(value<1) {
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                return String.format("%.1f", value*100)+"%";
            }else{
                return rate + "%";
            }
        }catch(Exception e){
            e.printStackTrace();
            return rate+"%";
        }
    }

    private void runWhenBoyBarReady(final CourseDetailEntity entity){
        // Positioning centres the label using its own width, so this waits until boyNum has been
        // measured.
        if (this.boyNum.getWidth() != 0) {
            positionRatioLabels(entity);
        } else {
            this.boyNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CourseDetailActivity.this.boyNum.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    positionRatioLabels(entity);
                }
            });
        }
    }

    private void positionRatioLabels(CourseDetailEntity entity){
        // Both ratios must be digit-only strings; otherwise the labels keep their layout position
        // and visibility.
        if (TextUtils.isEmpty(entity.getNansbl()) || TextUtils.isEmpty(entity.getNvsbl())
                || !TextUtils.isDigitsOnly(entity.getNansbl()) || !TextUtils.isDigitsOnly(entity.getNvsbl())){
            return;
        }
        float boyRatio = Float.parseFloat(entity.getNansbl()) / 100f;
        float girlRatio = Float.parseFloat(entity.getNvsbl()) / 100f;
        int boyWidth = (int) ((perLineLayout.getWidth() - DensityUtils.dp2px(context, 6.0F)) * boyRatio);
        int girlWidth = (int) ((perLineLayout.getWidth() - DensityUtils.dp2px(context, 6.0F)) * girlRatio);

        //只显示占比较大一方的标签，居中于其色条
        if (boyRatio >= girlRatio) {
            int leftMargin = boyWidth / 2 - boyNum.getWidth()/2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boyNum.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            boyNum.setLayoutParams(layoutParams);
            boyNum.setVisibility(View.VISIBLE);
            girlNum.setVisibility(View.GONE);
        } else {
            // The girl label is centred past the boy bar and the gap. With 30/70 on that bar
            // (boyWidth 180, girlWidth 420) and a 40px label, the margin is 180 + 6 + 210 - 20 =
            // 376.
            int leftMargin = boyWidth + DensityUtils.dp2px(context, 6f) + girlWidth / 2 - girlNum.getWidth()/2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) girlNum.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            girlNum.setLayoutParams(layoutParams);
            girlNum.setVisibility(View.VISIBLE);
            boyNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public String getPageName() {
        return "course_detail";
    }
}
