/*
 * Shows the details of one timetable course. parseIntent reads a course serial ("xlh"), two flags
 * and an optional term-schedule entity from the Intent. initView binds the views, then fills the
 * basic fields, first from the passed entity and then from the first matching entry in the locally
 * cached class schedule. initData asks the presenter for the full detail only when the "term" flag
 * is set and an entity was passed. showCourseDetail then switches to the extended section and lays
 * out score statistics, classmate counts and a gender-ratio bar whose label is placed once the
 * views have been measured.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.storage.cache.local.CacheStorage;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfTermEntity;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.entity.ScheduleOfWeekEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.DensityUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.WeekdayUtil;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.helper.ScheduleConverter;
import com.pelnevel.android.lyyd.timetable.entity.BJCache;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.presenter.CourseDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页面
 */
public class CourseDetailActivityEx extends BaseTimetableBTActivity implements
        CourseDetailView {
    /**
     * Serial read from the "xlh" extra; it is sent with the presenter request and matched against
     * the xlh of cached week entries in initContent.
     */
    private String courseId;
    private boolean fromAuditCourse = false; // 是否是在选旁听课时作为详情页面出现
    private boolean isTerm = false; // 是否是学期班的课
    /**
     * Created in initData with this activity as its CourseDetailView, whose showCourseDetail
     * method renders the loaded detail.
     */
    private CourseDetailPresenter presenter;

    // 学期班课程详情
    private ScheduleOfTermEntity scheduleEntity;

    // 是否显示其他信息
    private LinearLayout extraContainer;

    // 显示教师姓名
    private LinearLayout teacherContainer;
    /**
     * Shows the term entity's skdx, and only for users whose type is "1"; fillTermEntity hides its
     * row for every other type.
     */
    private TextView extraTeacherText;
    // 课程名称
    private TextView courseNameText;
    // 上课周次
    private TextView weekTimeText;
    // 上课节次
    private TextView sessionText;
    // 上课地点
    private TextView placeText;
    // 上课时间
    private TextView classTimeText;
    // 未通过率
    private TextView failRateText;
    // 平均分
    private TextView averageScoreText;
    // 历史最高分
    private TextView highestScoreText;
    // 最高分同学
    private TextView highestScorePeopleText;
    // 上课老师
    private TextView teacherText;
    /**
     * Hidden in showCourseDetail for users whose type is not "1"; nothing in this class makes it
     * visible again.
     */
    private LinearLayout teacherListContainer;
    // 同门弟子
    private TextView attendanceText;
    private TextView classStudentText;
    private RelativeLayout perLineFloatLayout;
    /**
     * Its measured width, minus a 6dp gap, is the total width shared by the two gender bar
     * segments in positionGenderLabel.
     */
    private LinearLayout perLineLayout;
    /**
     * boyNumText and girlNumText are percentage labels whose parent is a RelativeLayout, since
     * their params are cast that way; positionGenderLabel leaves only the larger share's label
     * visible.
     */
    private TextView boyNumText;
    private TextView girlNumText;
    /**
     * perLineBoyText and perLineGirlText are the bar segments; their LinearLayout weights are set
     * from the boy and girl percentages in showCourseDetail.
     */
    private TextView perLineBoyText;
    private TextView perLineGirlText;
    private TextView rollCallHaveText;
    private TextView rollCallNotText;
    private LinearLayout evaluateContainer;// 查看评价详情的父容器

    private LinearLayout failRateContainer;//未通过率容器
    private LinearLayout averageScoreContainer;//平均分容器
    private LinearLayout highestScoreContainer;//历史最高分容器
    private LinearLayout scoreDistributionContainer;//点击查看分数分布容器
    private LinearLayout sameGateDiscipleContainer;//同门弟子容器
    private LinearLayout sameGateDiscipleRatioContainer;//男女比例容器

    /**
     * Each divider is shown or hidden together with the container of the same statistic in
     * showCourseDetail.
     */
    private View failRateLine;
    private View scoreDistributionLine;
    private View averageScoreLine;
    private View highestScoreLine;
    private View sameGateDiscipleLine;

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_timetable_activity_coursedetail;
    }

    @Override
    public String getPageName() {
        return "course_detail";
    }

    @Override
    public boolean parseIntent(Intent intent) {
        // This may be empty when an entity is passed instead; the check below rejects the page
        // only when both are missing.
        courseId = intent.getStringExtra("xlh");
        fromAuditCourse = intent.getBooleanExtra("fromAuditCourse", false);
        scheduleEntity = (ScheduleOfTermEntity) intent.getSerializableExtra("bean");
        isTerm = intent.getBooleanExtra("term", false);
        // At least one source of course data is required, because initContent needs the serial or
        // the entity to show anything.
        if (TextUtils.isEmpty(courseId) && scheduleEntity == null) {
            showToast("该课程信息有误", 0);
            return false;
        }
        return true;

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        presenter = new CourseDetailPresenter(this);
        // The detail request needs the entity's djz and xqj, so without an entity, or outside the
        // term case, the page keeps only the basic fields from initContent.
        if (isTerm && scheduleEntity != null) {
            presenter.loadCourseDetail(courseId, scheduleEntity.getDjz(), scheduleEntity.getXqj());
        }
    }

    /**
     * Every view field stays null until this runs, so it must come before initContent and before
     * any showCourseDetail call.
     */
    private void findViews() {

        extraContainer = (LinearLayout) findView(R.id.course_detail_extra);

        teacherContainer = (LinearLayout) findView(R.id.course_detail_teacher);

        extraTeacherText = (TextView) findView(R.id.extra_teacher);

        courseNameText = (TextView) findView(R.id.tv_coursename);

        weekTimeText = (TextView) findView(R.id.tv_weektime);

        sessionText = (TextView) findView(R.id.tv_session);

        placeText = (TextView) findView(R.id.tv_place);

        classTimeText = (TextView) findView(R.id.tv_classtime);

        failRateText = (TextView) findView(R.id.tv_no_pass_rate);

        averageScoreText = (TextView) findView(R.id.tv_average_score);

        highestScoreText = (TextView) findView(R.id.tv_courese_highestscore);

        highestScorePeopleText = (TextView) findView(R.id.tv_course_highestscorepeople);

        teacherText = (TextView) findView(R.id.tv_teacher);

        teacherListContainer = (LinearLayout) findView(R.id.timetable_course_detail_ll_teacher_container);

        attendanceText = (TextView) findView(R.id.class_attendance);

        classStudentText = (TextView) findView(R.id.tv_classstudent);

        perLineFloatLayout = (RelativeLayout) findView(R.id.rl_perfloatview);

        perLineLayout = (LinearLayout) findView(R.id.ll_perlineview);

        boyNumText = (TextView) findView(R.id.tv_boynum);

        girlNumText = (TextView) findView(R.id.tv_girlnum);

        perLineBoyText = (TextView) findView(R.id.tv_perlineboy);

        perLineGirlText = (TextView) findView(R.id.tv_perlinegirl);

        rollCallHaveText = (TextView) findView(R.id.tv_rollcall_havecall);

        rollCallNotText = (TextView) findView(R.id.tv_rollcall_notcall);

        evaluateContainer = (LinearLayout) findView(R.id.ll_evaluate);

        failRateContainer = (LinearLayout) findView(R.id.ll_gkl);

        averageScoreContainer = (LinearLayout) findView(R.id.ll_pjf);

        highestScoreContainer = (LinearLayout) findView(R.id.ll_lszgf);

        scoreDistributionContainer = (LinearLayout) findView(R.id.ll_zgfbcz);

        sameGateDiscipleContainer = (LinearLayout) findView(R.id.ll_tongmendizi);

        sameGateDiscipleRatioContainer = (LinearLayout) findView(R.id.ll_tongmendizibili);

        failRateLine = findView(R.id.ll_gkv_line);

        averageScoreLine = findView(R.id.ll_pjf_line);

        highestScoreLine = findView(R.id.ll_lszgf_line);

        scoreDistributionLine = findView(R.id.ll_zgfbcz_line);

        sameGateDiscipleLine = findView(R.id.ll_tongmendizi_line);

    }

    private void initContent() {

        // Starts in basic mode, with the statistics hidden and the teacher row shown;
        // fillTermEntity may still hide that row for non-"1" users, and showCourseDetail later
        // flips both.
        extraContainer.setVisibility(View.GONE);
        teacherContainer.setVisibility(View.VISIBLE);

        // Fills from the passed entity first, which is a no-op when it is null, so that the cache
        // lookup below can overwrite these fields with fresher data.
        fillTermEntity(scheduleEntity);
        // The cache holds JSON; the null checks below cover a cache that holds nothing or has no
        // week list.
        BJCache bjCache = new Gson().fromJson(CacheStorage.readCache(), BJCache.class);
        List<ScheduleOfWeekEntity> weekEntityList = new ArrayList<>();
        // 只取缓存中第一条与当前课程序列号相同的课程
        if (bjCache != null && bjCache.scheduleOfWeekEntities != null) {
            for (ScheduleOfWeekEntity weekEntity : bjCache.scheduleOfWeekEntities) {
                // The break keeps at most one entry, so the converter always receives a list of
                // zero or one items.
                if (weekEntity.xlh.equals(courseId)) {
                    weekEntityList.add(weekEntity);
                    break;
                }
            }
        }

        // An empty result, meaning there is no cache hit, leaves the fields from the passed entity
        // in place.
        List<ScheduleOfTermEntity> termEntityList = new ScheduleConverter(
        ).convert(weekEntityList);
        if (!termEntityList.isEmpty()) {
            fillTermEntity(termEntityList.get(0));
        }

    }

    /**
     * 显示学期课表中的课程信息
     *
     * @param entity 学期课表中的课程
     */
    private void fillTermEntity(ScheduleOfTermEntity entity) {
        if (entity == null) {
            return;
        }
        // Every text field falls back to an empty string when its source is null, so a partly
        // filled entity still renders without "null" text.
        courseNameText
                .setText(entity.getKcmc() == null ? "" : entity.getKcmc());
        String flag = "";
        if ("1".equals(entity.getDsz())) {
            flag = "(单周)";
        } else if ("2".equals(entity.getDsz())) {
            flag = "(双周)";
        }
        // The ternary binds around the whole concatenation, so a null qsjsz gives "" with no flag;
        // qsjsz "1-16" with dsz "1" gives "1-16 (单周)".
        weekTimeText
                .setText(entity.getQsjsz() == null ? "" : entity.getQsjsz()
                        + " " + flag);
        // The range is built up front but is shown only when both ends are non-empty; ksjc "3" and
        // jsjc "4" append "3-4节" after the Chinese weekday from WeekdayUtil.
        String sectionRange = entity.getKsjc() + "-" + entity.getJsjc();
        sessionText.setText("周"
                + WeekdayUtil.toChineseNumber(entity.getXqj())
                + " "
                + (TextUtils.isEmpty(entity.getKsjc()) || TextUtils.isEmpty(entity.getJsjc()) ? "" : sectionRange + "节"));
        placeText.setText(entity.getSkdd() == null ? "" : entity.getSkdd());
        // The clock time is derived from the same start and end sections; an empty result shows as
        // blank.
        String classTime = WeekCalculator.getClassTime(
                entity.getKsjc(), entity.getJsjc());
        classTimeText.setText(TextUtils.isEmpty(classTime) ? "" : classTime);
        // User type "1" sees the skdx line in the teacher row; every other type has that row
        // hidden.
        if (UserCache.getUser().getUserType().equals("1")) {
            teacherContainer.setVisibility(View.VISIBLE);
            extraTeacherText.setText(entity.getSkdx());
        } else {
            teacherContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // Views must be bound before initContent writes to them.
        findViews();
        initContent();
    }

    @Override
    public void initToolbar(ToolbarHelper titleBar) {
        titleBar.setTitle("课程详情");
    }


    @Override
    public void showCourseDetail(final CourseDetailEntity entity) {

        // This is the inverse of initContent's mode: the statistics section is shown and the basic
        // teacher row is hidden.
        extraContainer.setVisibility(View.VISIBLE);
        teacherContainer.setVisibility(View.GONE);

        // 课程名称

        courseNameText
                .setText(entity.getKcmc() == null ? "" : entity.getKcmc());

        // 上课周次
        String flag = "";
        if ("1".equals(entity.getDsz())) {
            flag = "(单周)";
        } else if ("2".equals(entity.getDsz())) {
            flag = "(双周)";
        }
        weekTimeText
                .setText(entity.getQsjsz() == null ? "" : entity.getQsjsz()
                        + " " + flag);
        // 上课节次
        sessionText
                .setText("周"
                        + WeekdayUtil.toChineseNumber(entity.getXqj())
                        + " "
                        + (TextUtils.isEmpty(entity.getDjj()) ? "" :
                        entity.getDjj() + "节"));
        // 上课地点
        placeText.setText(entity.getSkdd() == null ? "" : entity.getSkdd());

        // The detail carries its own sksj time string, so WeekCalculator is not consulted here.
        classTimeText
                .setText(entity.getSksj() == null ? "" : entity.getSksj());

        // 未通过率
        if (!TextUtils.isEmpty(entity.getGkl())) {
            // Each statistic row and its divider follow the same rule: both are shown when the
            // field is non-empty and both are hidden otherwise.
            failRateContainer.setVisibility(View.VISIBLE);
            failRateLine.setVisibility(View.VISIBLE);
            // The rate may come as a fraction or as a percentage; formatPercent normalizes both
            // forms.
            failRateText.setText(formatPercent(entity.getGkl()));
        } else {
            failRateContainer.setVisibility(View.GONE);
            failRateLine.setVisibility(View.GONE);
        }

        // 平均分
        if (!TextUtils.isEmpty(entity.getPjf())) {
            averageScoreContainer.setVisibility(View.VISIBLE);
            averageScoreLine.setVisibility(View.VISIBLE);
            averageScoreText.setText(entity.getPjf());
        } else {
            averageScoreContainer.setVisibility(View.GONE);
            averageScoreLine.setVisibility(View.GONE);
        }


        //历史最高分
        if (!TextUtils.isEmpty(entity.getLszgf())) {
            highestScoreContainer.setVisibility(View.VISIBLE);
            highestScoreLine.setVisibility(View.VISIBLE);
            highestScoreText.setText(entity.getLszgf());
        } else {
            highestScoreContainer.setVisibility(View.GONE);
            highestScoreLine.setVisibility(View.GONE);
        }

        //最高分班次人数
        if (!TextUtils.isEmpty(entity.getZgfbczrs())) {
            // The click listener is attached only in this branch; pagetype 2 opens the classmates
            // list for the highest score, passing xn, xq, kcmc, zgfzscj and the head count.
            scoreDistributionContainer.setVisibility(View.VISIBLE);
            scoreDistributionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchActivity(new Intent(context, ClassmatesListActivity.class).
                            putExtra("xn", entity.getXn()).
                            putExtra("xq", entity.getXq()).
                            putExtra("kcmc", entity.getKcmc()).
                            putExtra("zgfzscj", entity.getZgfzscj())
                            .putExtra("num", entity.getZgfbczrs()).putExtra("pagetype", 2));
                }
            });
            scoreDistributionLine.setVisibility(View.VISIBLE);
            highestScorePeopleText.setText(entity.getZgfbczrs() + "人");
        } else {
            scoreDistributionContainer.setVisibility(View.GONE);
            scoreDistributionLine.setVisibility(View.GONE);
        }

        // 学生端显示上课老师
        if (UserCache.getUser().getUserType().equals("1")) {
            teacherText.setText(entity.getSkls() == null ? "" : entity
                    .getSkls());
            attendanceText
                    .setText(getString(R.string.biconditional_gate_disciple));// 同门弟子
        } else {
            // 隐藏上课老师布局
            teacherListContainer.setVisibility(View.GONE);
            attendanceText
                    .setText(getString(R.string.biconditional_gate_disciple_for_teacher));
        }

        // 同门弟子
        if (!TextUtils.isEmpty(entity.getSkrs())) {
            // A non-empty skrs always shows the count row; only a positive digit count below makes
            // it clickable and reveals the gender ratio.
            sameGateDiscipleContainer.setVisibility(View.VISIBLE);
            classStudentText
                    .setText(entity.getSkrs() == null ? "" : entity
                            .getSkrs() + "人");

            // A value such as "0" or "n/a" fails this test, so the divider and ratio are hidden
            // while the count text stays visible without a click handler.
            if (TextUtils.isDigitsOnly(entity.getSkrs()) && Integer.parseInt
                    (entity.getSkrs()) > 0) {

                sameGateDiscipleLine.setVisibility(View.VISIBLE);

                // pagetype 1 lists the class's students, keyed by dm together with the year and
                // term.
                sameGateDiscipleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchActivity(new Intent(context,
                                ClassmatesListActivity.class).
                                putExtra("xn", entity.getXn()).
                                putExtra("xq", entity.getXq()).
                                putExtra("dm", entity.getDm()).

                                putExtra("num", entity.getSkrs()).
                                putExtra("pagetype", 1));
                    }
                });

                // 显示男女比例
                sameGateDiscipleRatioContainer.setVisibility(View.VISIBLE);
                // 设置男女数量所占百分比
                boyNumText.setText(entity.getNansbl() == null ? ""
                        : entity.getNansbl() + "%");
                girlNumText.setText(entity.getNvsbl() == null ? ""
                        : entity.getNvsbl() + "%");
                // The weights use the raw percentages, so "60" and "40" split the weighted space
                // 60:40; non-digit values leave whatever weight the layout already had.
                if (!TextUtils.isEmpty(entity.getNansbl()) && TextUtils.isDigitsOnly(entity.getNansbl())) {
                    LinearLayout.LayoutParams menLayoutParams = (LinearLayout.LayoutParams) perLineBoyText.getLayoutParams();
                    menLayoutParams.weight = Integer.parseInt(entity.getNansbl());
                    perLineBoyText.setLayoutParams(menLayoutParams);
                }

                if (!TextUtils.isEmpty(entity.getNvsbl()) && TextUtils.isDigitsOnly(entity.getNvsbl())) {
                    LinearLayout.LayoutParams womenLayoutParams = (LinearLayout.LayoutParams) perLineGirlText.getLayoutParams();
                    womenLayoutParams.weight = Integer.parseInt(entity.getNvsbl());
                    perLineGirlText.setLayoutParams(womenLayoutParams);
                }
                // A width of zero means layout has not measured the bar yet, so the work is
                // deferred to the next global layout pass.
                if (perLineLayout.getWidth() != 0)
                // 代表已经完成了测量
                {
                    // 设置男女比例
                    showGenderBars(entity);
                } else {
                    ViewTreeObserver perLineObserver = perLineLayout
                            .getViewTreeObserver();
                    perLineObserver
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself first, so the bars are laid out
                                    // once and not on every later layout pass.
                                    perLineLayout.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                    showGenderBars(entity);
                                }
                            });
                }
            } else {
                sameGateDiscipleLine.setVisibility(View.GONE);
                // 不显示男女比例
                sameGateDiscipleRatioContainer.setVisibility(View.GONE);
            }
        } else {
            sameGateDiscipleContainer.setVisibility(View.GONE);
            sameGateDiscipleLine.setVisibility(View.GONE);
            //不显示 男女比例
            sameGateDiscipleRatioContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 将未通过率转换为带百分号的字符串，小于 1 的数值按比例乘以 100 并保留一位小数
     *
     * @param rate 百分比数值
     * @return 带百分号的字符串
     */
    private String formatPercent(String rate) {
        // Values below 1.0 are taken as fractions: "0.125" becomes "12.5%", while "12" stays "12%"
        // and "1" stays "1%".
        try {
            double rateDouble = Double.parseDouble(rate);
            if (rateDouble < 1.0) {
                return String.format("%.1f", rateDouble * 100) + "%";
            }
            return rate + "%";
        }
        catch (Exception e) {
            // Text that cannot be parsed falls through to the plain suffix below, so "abc" is
            // shown as "abc%".
            e.printStackTrace();
        }
        return rate + "%";
    }

    /**
     * 设置男女所占比例的条形图
     *
     * @param entity 课程详情
     */
    private void showGenderBars(final CourseDetailEntity entity) {
        // 代表已经完成了测量
        if (boyNumText.getWidth() != 0) {
            positionGenderLabel(entity);
        } else {
            ViewTreeObserver boyNumObserver = boyNumText
                    .getViewTreeObserver();
            boyNumObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            boyNumText.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            positionGenderLabel(entity);
                        }
                    });
        }
    }

    /**
     * 定位男女比例数字的中心位置
     *
     * @param entity 课程详情
     */
    private void positionGenderLabel(final CourseDetailEntity entity) {
        // Both shares must be digit-only; otherwise the labels keep their earlier margins and
        // visibility.
        if (TextUtils.isEmpty(entity.getNansbl()) || TextUtils.isEmpty(entity.getNvsbl()) || !TextUtils.isDigitsOnly(entity.getNansbl()) || !TextUtils.isDigitsOnly(entity.getNvsbl())) {
            return;
        }
        // Percentages become fractions, so "60" gives 0.6.
        float boy = Float.parseFloat(entity.getNansbl()) / 100;
        float girl = Float.parseFloat(entity.getNvsbl()) / 100;

        // The 6dp gap between the two segments is taken out before splitting; a 618px bar with an
        // 18px gap leaves 600px, so 60% gives boyWidth 360.
        int boyWidth = (int) ((perLineLayout.getWidth() - DensityUtils.dp2px(context, 6f))
                * boy);
        /*
		 * 坐标测算
		 */
        int girlWidth = (int) ((perLineLayout.getWidth() - DensityUtils.dp2px(context, 6f))
                * girl);

        // Ties go to the boy label; only the label of the larger share is positioned and shown.
        if (boy >= girl) {
            // 男生比例条宽度的一半减掉数字宽度的一半作为LeftMargin
            int boyLeftMagin = boyWidth / 2 - boyNumText.getWidth() / 2;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boyNumText
                    .getLayoutParams();

            layoutParams.leftMargin = boyLeftMagin;

            boyNumText.setLayoutParams(layoutParams);

            boyNumText.setVisibility(View.VISIBLE);

            girlNumText.setVisibility(View.GONE);

        } else {

            // The girl label is offset past the boy segment and the gap; with a boy share of 30%
            // (180px), a girl share of 70% (420px), an 18px gap and a 40px label, the margin is
            // 180 + 18 + 210 - 20 = 388.
            int girlLeftMagin = boyWidth
                    + DensityUtils.dp2px(context, 6f) + girlWidth / 2
                    - girlNumText.getWidth() / 2;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) girlNumText
                    .getLayoutParams();

            layoutParams.leftMargin = girlLeftMagin;

            girlNumText.setLayoutParams(layoutParams);

            girlNumText.setVisibility(View.VISIBLE);

            // Hiding the other label keeps the two labels from overlapping when one share is
            // small.
            boyNumText.setVisibility(View.GONE);

        }
    }
}
