/*
 * Runs a course form in one of two modes, chosen by the "reuseflag" extra: mode 1 edits an
 * existing course's place, weeks and day/section, and mode 2 creates a custom course that also has
 * a name. parseIntent resolves maxSection first. initViews fills the fields and builds the mode's
 * model (a CourseSchedule or a CustomCourse) and a CourseEditPresenter. The picker dialogs wired
 * in bindListeners write into that model, and confirm validates it and hands it to the presenter.
 * The presenter answers through the CourseDetailDisplay callbacks at the end, which mark the
 * screen saved, broadcast an update action, set the result and finish. For any other mode,
 * schedule, customCourse and presenter stay null.
 */
package com.pelnevel.android.lyyd.timetable.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.CustomCourse;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.module.gettimetable.util.WeekCalculator;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget.SectionPickerDialog;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget.WeekPickerDialog;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.CalendarUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ConvertUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.YBGToastUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.ConfirmDialog;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.OnCancelListener;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.OnConfirmListener;
import com.pelnevel.android.lyyd.timetable.R;
import com.pelnevel.android.lyyd.timetable.TimetableChangeNotifier;
import com.pelnevel.android.lyyd.timetable.presenter.CourseEditPresenter;
import com.pelnevel.android.lyyd.timetable.entity.CourseDetailEntity;
import com.pelnevel.android.lyyd.timetable.entity.CourseSchedule;

import java.util.HashSet;
import java.util.Set;

public class EditCourseActivity extends BaseTimetableBTActivity implements CourseDetailDisplay {

    private LinearLayout courseNameContainer, weekNumContainer, sectionNumContainer, placeContainer;

    private EditText courseNameInput, placeInput;

    private TextView weekNumText, sectionNumText, confirmButton;

    private View deleteNameButton, deletePlaceButton;

    /**
     * Upper bound passed to SectionPickerDialog. It comes from the "max_section" extra or, failing
     * that, the timetable config, and is 0 when neither yields a number.
     */
    private int maxSection;
    /**
     * Compared with place.length(), so the limit counts Java chars.
     */
    private final int maxPlaceLength = 20;

    /**
     * Set in mode 1 only. It holds the original values that confirm compares against and that the
     * pickers start from until they are changed.
     */
    private CourseDetailEntity courseDetail;
    /**
     * Set in mode 2 only. It collects the pickers' choices and then the typed name and place on
     * confirm.
     */
    private CustomCourse customCourse;
    private CourseEditPresenter presenter;
    /**
     * The mode 1 edit target. Its isWeeksChanged and isSectionChanged flags decide whether pickers
     * start from it or from courseDetail.
     */
    private CourseSchedule schedule;

    /**
     * Set only by the two success callbacks, just before finish, so that finish skips the cancel
     * event.
     */
    private boolean saved = false;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_course;
    }

    @Override
    public boolean parseIntent(Intent intent) {
        maxSection = intent.getIntExtra("max_section", 0);
        // An extra of 0 or below, including a missing one, falls back to the configured maximum
        // class count.
        if (maxSection <= 0) {
            try {
                // Any failure, such as a missing config or a non-numeric value, leaves maxSection
                // at 0.
                maxSection = Integer.parseInt(WeekCalculator.getTimetableConfig().getScheduleMaxClassNum());
            } catch (Exception e) {
                e.printStackTrace();
                maxSection = 0;
            }
        }
        // Only a negative configured value can reach this branch, because non-positive extras fall
        // back and parse failures become 0. A maxSection of 0 is accepted.
        if (maxSection < 0) {
            YBGToastUtil.showError(context, "课程信息有误");
            finish();
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void initViews() {
        courseNameInput = (EditText) findView(R.id.edit_course_et_input_coursename);
        deleteNameButton = findView(R.id.edit_course_iv_delete_coursename_btn);
        placeInput = (EditText) findView(R.id.edit_course_et_input_place);
        deletePlaceButton = findView(R.id.edit_course_iv_delete_place_btn);
        weekNumText = (TextView) findView(R.id.edit_course_tv_week_num);
        sectionNumText = (TextView) findView(R.id.edit_course_tv_section_num);
        courseNameContainer = (LinearLayout) findView(R.id.linear_course_ll_input_coursename);
        placeContainer = (LinearLayout) findView(R.id.linear_course_ll_input_place);
        weekNumContainer = (LinearLayout) findView(R.id.edit_course_week_num_container);
        sectionNumContainer = (LinearLayout) findView(R.id.edit_course_section_num_container);
        confirmButton = (TextView) findView(R.id.edit_course_tv_confirm_btn);

        // Mode 1 needs the "course" extra. Without it the screen closes with an error, before
        // schedule and presenter are assigned.
        if (getReuseFlag() == 1) {
            courseDetail = (CourseDetailEntity) getIntent().getSerializableExtra("course");
            if (courseDetail == null) {
                YBGToastUtil.showError(context, getString(R.string.occur_unknown_error));
                finish();
                return;
            }
            placeInput.setText(courseDetail.getSkdd());
            // Puts the cursor after the existing place text.
            placeInput.setSelection(courseDetail.getSkdd().length());
            if (TextUtils.isEmpty(courseDetail.getSkdd())) {
                deletePlaceButton.setVisibility(View.GONE);
            } else {
                deletePlaceButton.setVisibility(View.VISIBLE);
            }
            weekNumText.setText(courseDetail.getQsjsz());
            // Shows the weekday name followed by the raw djj text. For example, xqj "3" with djj
            // "1-2" gives "周" + WEEKDAY_NAMES[3] + " 1-2", and a non-digit xqj uses index 1.
            sectionNumText.setText(
                    formatWeekAndSection(
                            TextUtils.isDigitsOnly(courseDetail.getXqj())
                                    ? Integer.valueOf(courseDetail.getXqj()) : 1,
                            courseDetail.getDjj()));

            Integer weekDay = ConvertUtils.toInteger(courseDetail.getXqj());
            // The schedule starts with only the day and the place. Weeks and sections enter it
            // only through the pickers.
            schedule = new CourseSchedule(weekDay != null ? weekDay : 1);
            schedule.setPlace(courseDetail.getSkdd());
            presenter = new CourseEditPresenter(this);
        } else if (getReuseFlag() == 2) {
            customCourse = new CustomCourse();
            presenter = new CourseEditPresenter(this);
        }
    }

    @Override
    public void setupActionBar(ToolbarHelper toolbarHelper) {
        if (getReuseFlag() == 1) {
            toolbarHelper.setTitle(getString(R.string.course_detail));
            // Mode 1 adds a top margin to the place row, while only mode 2 makes the course name
            // row visible.
            LinearLayout.LayoutParams placeContainerLayoutParams = (LinearLayout.LayoutParams) placeContainer
                    .getLayoutParams();
            placeContainerLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_to_dip_24);
            placeContainer.setLayoutParams(placeContainerLayoutParams);
        } else if (getReuseFlag() == 2) {
            toolbarHelper.setTitle(getString(R.string.course_custom));
            courseNameContainer.setVisibility(View.VISIBLE);
        } else {
            // An unknown mode only shows a toast; the screen stays open.
            YBGToastUtil.showError(context, getString(R.string.occur_unknown_error));
        }
    }

    /**
     * The cancel event fires for every finish while saved is false. saved is set in
     * showCourseDetail and showCustomCourseSaved, so an unchanged mode 1 confirm also logs it.
     */
    @Override
    public void finish() {
        super.finish();
        if (!saved) {
            Analytics.onEvent(context, "course_detail_cancel");
        }
    }

    /**
     * 1: edit an existing course, 2: add a custom course.
     */
    private int getReuseFlag() {
        // The default of -1 means a missing extra matches neither mode.
        return getIntent().getIntExtra("reuseflag", -1);
    }

    /**
     * Reads an inclusive "start-end" range, so "3-5" gives {3, 4, 5}. Any other shape, non-numeric
     * parts or a reversed range such as "5-3" gives an empty set.
     */
    private Set<Integer> parseWeeks(CourseDetailEntity course) {
        Set<Integer> selectedWeeks = new HashSet<>();
        if (course != null && !TextUtils.isEmpty(course.getQsjsz())) {
            try {
                String[] weeks = course.getQsjsz().split("-");
                if (weeks.length == 2) {
                    int start = Integer.parseInt(weeks[0]);
                    int end = Integer.parseInt(weeks[1]);
                    for (int i = start; i <= end; i++) {
                        selectedWeeks.add(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return selectedWeeks;
    }

    @Override
    public void bindListeners() {
        // Each delete button is visible only while its field has text. Clearing through the button
        // fires this watcher, which hides the button again.
        placeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    deletePlaceButton.setVisibility(View.GONE);
                } else {
                    deletePlaceButton.setVisibility(View.VISIBLE);
                }
            }
        });

        courseNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    deleteNameButton.setVisibility(View.GONE);
                } else {
                    deleteNameButton.setVisibility(View.VISIBLE);
                }
            }
        });

        deleteNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseNameInput.setText("");
            }
        });

        deletePlaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeInput.setText("");
            }
        });

        weekNumContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getReuseFlag() == 1) {
                    // The picker opens on the weeks picked earlier once weeks have changed;
                    // otherwise it opens on the range parsed from the course.
                    new WeekPickerDialog(context, schedule.isWeeksChanged() ? schedule.getWeeks() : parseWeeks(courseDetail), new WeekPickerDialog.OnWeeksSelectedListener() {
                        @Override
                        public void onWeeksSelected(Set<Integer> weeks) {
                            if (weeks != null && !weeks.isEmpty()) {
                                schedule.setWeeks(weeks);
                                weekNumText.setText(schedule.getWeeksText());
                            } else {
                                // An empty selection is stored too, with the prompt text shown
                                // instead of a week summary. Confirm then rejects the empty set.
                                schedule.setWeeks(weeks);
                                weekNumText.setText("点击修改上课周数");
                            }
                        }
                    }).show();
                } else if (getReuseFlag() == 2) {
                    // The picker starts from an empty set until weeks have been picked once.
                    new WeekPickerDialog(context, customCourse.getWeeks() == null ? new HashSet<Integer>() : customCourse.getWeeks(), new WeekPickerDialog.OnWeeksSelectedListener() {
                        @Override
                        public void onWeeksSelected(Set<Integer> weeks) {
                            if (weeks != null && !weeks.isEmpty()) {
                                customCourse.setWeeks(weeks);
                                weekNumText.setText(customCourse.getWeeksText());
                            } else {
                                customCourse.setWeeks(weeks);
                                weekNumText.setText("点击修改上课周数");
                            }
                        }
                    }).show();
                }
            }
        });

        sectionNumContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getReuseFlag() == 1) {
                    int start;
                    int end;
                    // Sections come from the last pick once changed. Otherwise djj is split on
                    // "-": "3-4" gives 3 and 4, a single "5" gives 5 for both, and non-digit parts
                    // become 1.
                    if (schedule.isSectionChanged()) {
                        start = schedule.getStartSection();
                        end = schedule.getEndSection();
                    } else {
                        String[] djj = courseDetail.getDjj().split("-");
                        start = TextUtils.isDigitsOnly(djj[0]) ? Integer.valueOf(djj[0]) : 1;
                        end = TextUtils.isDigitsOnly(djj[djj.length - 1]) ? Integer.valueOf(djj[djj.length - 1]) : 1;
                    }
                    // The picker can change the day as well, so the schedule takes all three
                    // picked values.
                    new SectionPickerDialog(context, maxSection, schedule.getDayOfWeek(), start, end, new SectionPickerDialog.OnSectionPickedListener() {
                        @Override
                        public void onPicked(int day, int start, int end) {
                            // The label uses the same weekday formatting as the initial display,
                            // here with the picked start and end.
                            sectionNumText.setText(formatWeekSpan(day, start, end));
                            schedule.setDayOfWeek(day);
                            schedule.setStartSection(start);
                            schedule.setEndSection(end);
                        }
                    }).show();
                } else if (getReuseFlag() == 2) {
                    new SectionPickerDialog(context, maxSection, customCourse.getDayOfWeek(), customCourse.getStartSection(), customCourse.getEndSection(), new SectionPickerDialog.OnSectionPickedListener() {
                        @Override
                        public void onPicked(int day, int start, int end) {
                            sectionNumText.setText(formatWeekSpan(day, start, end));
                            customCourse.setDayOfWeek(day);
                            customCourse.setStartSection(start);
                            customCourse.setEndSection(end);
                        }
                    }).show();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String place = placeInput.getText().toString();
                if (getReuseFlag() == 1) {
                    Analytics.onEvent(context, "course_detail_finish");
                    // With nothing changed, the screen closes without a request. A null original
                    // place never equals the input, so it always goes on to save.
                    if (place.equals(courseDetail.getSkdd()) && !schedule.isSectionChanged() && !schedule.isWeeksChanged()) {
                        finish();
                        return;
                    }
                    // Checks run in order: place length first, then the weeks. Weeks are checked
                    // only when changed, because unchanged weeks keep the course's original range.
                    if (place.length() > maxPlaceLength) {
                        YBGToastUtil.showError(context, getString(R.string.course_place_should_not_exceed_20_words));
                        return;
                    }
                    if (schedule.isWeeksChanged() && schedule.getWeeks().size() < 1) {
                        YBGToastUtil.showError(context, getString(R.string.course_courseweek_should_not_be_nochar));
                        return;
                    }
                    schedule.setPlace(placeInput.getText().toString());
                    // false marks a normal save. A conflict comes back through showEditFailure, and
                    // confirming there resubmits with true.
                    presenter.modifyCourse(courseDetail, schedule, false);
                    LoadingDialogUtils.show(context);
                } else if (getReuseFlag() == 2) {
                    // The name is trimmed only for the emptiness check; the untrimmed text is what
                    // gets stored.
                    if ("".equals(courseNameInput.getText().toString().trim())) {
                        YBGToastUtil.showError(context, getString(R.string.course_coursename_should_not_be_nochar));
                        return;
                    }
                    // A custom course needs a non-empty week set and a selected section before it
                    // is sent.
                    if (customCourse.getWeeks().size() < 1) {
                        YBGToastUtil.showError(context, getString(R.string.course_courseweek_should_not_be_nochar));
                        return;
                    }
                    if (!customCourse.isSectionSelected()) {
                        YBGToastUtil.showError(context, getString(R.string.course_section_should_not_be_nochar));
                        return;
                    }
                    customCourse.setName(courseNameInput.getText().toString());
                    customCourse.setPlace(placeInput.getText().toString());
                    presenter.addCustomCourse(customCourse);
                    LoadingDialogUtils.show(context);
                    // The save event is logged after the request is sent, whatever its outcome.
                    Analytics.onEvent(context, "course_uda_click_save");
                }

            }
        });
    }

    /**
     * Indexes WEEKDAY_NAMES with the day, which must be 0 to 6. Any other value, such as 7 or -1,
     * uses index 0.
     */
    private String formatWeekAndSection(int week, String section) {
        return "周"
                + (week >= 0 && week <= 6
                ? CalendarUtils.WEEKDAY_NAMES[week]
                : CalendarUtils.WEEKDAY_NAMES[0]) + " " + section;
    }

    /**
     * For example, day 2, start 3 and end 4 give formatWeekAndSection(2, "3-4").
     */
    private String formatWeekSpan(int day, int start, int end) {
        return formatWeekAndSection(day, start + "-" + end);
    }


    @Override
    public String getPageName() {
        // Any flag other than 2 is reported under the edit page name.
        return getReuseFlag() == 2 ? "course_uda" : "course_edit";
    }


    @Override
    public void showEditFailure(Object object) {
        // A CourseSchedule payload means a conflict. Confirming resubmits that same schedule with
        // true, while cancelling only logs the event and leaves the screen open. Any other payload
        // shows the generic save failure.
        if (object instanceof CourseSchedule) {
            new ConfirmDialog(context, getString(R.string.conflict_course_tips), new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    presenter.modifyCourse(courseDetail, (CourseSchedule) object, true);
                    LoadingDialogUtils.show(context);
                    Analytics.onEvent(context, "course_conflict_finish");
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    Analytics.onEvent(context, "course_conflict_cancel");
                }
            }).show();
        } else {
            YBGToastUtil.showError(context, getString(R.string.save_fail));
        }
    }

    @Override
    public void showCustomCourseSaved() {
        // Returns RESULT_OK without data. saved is set before finish so that the cancel event is
        // not logged.
        setResult(RESULT_OK, null);
        YBGToastUtil.showSuccess(context, getString(R.string.custom_success));
        Intent intent = new Intent();
        intent.setAction("com.pelnevel.android.lyyd.report.action.UPDATE_REPORTPAGE");
        context.sendBroadcast(intent);
        saved = true;
        EditCourseActivity.this.finish();
    }

    @Override
    public void showMessage(String message) {
        // The message argument is ignored, and a fixed failure string is shown instead.
        YBGToastUtil.showError(context, getString(R.string.custom_fail));
    }

    @Override
    public void showCourseDetail(CourseDetailEntity courseDetail) {
        TimetableChangeNotifier.notifyChanged(context);
        // saved must be true before finish below, or finish would log a cancel event.
        saved = true;
        YBGToastUtil.showSuccess(context, getString(R.string.save_success));
        Intent intent = new Intent();
        intent.putExtra("course", EditCourseActivity.this.courseDetail);
        Intent intentReceiver = new Intent();
        intentReceiver.setAction("com.pelnevel.android.lyyd.report.action.UPDATE_REPORTPAGE");
        context.sendBroadcast(intentReceiver);
        setResult(RESULT_OK, intent);
        finish();
    }
}
