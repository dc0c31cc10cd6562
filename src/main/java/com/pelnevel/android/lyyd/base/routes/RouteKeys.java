/*
 * Exposes a set of public string constants whose text is read from the base module's string
 * resources through the application object that BaselibarayApplication.getApplication() returns.
 * Every field is filled during static initialization of RouteKeys, in declaration order, the first
 * time any member of the class is used, and keeps that value for the life of the process. The
 * class has no methods and no mutable state. It only maps R.string identifiers to final fields,
 * grouped by the Chinese section comments.
 */
package com.pelnevel.android.lyyd.base.routes;

import com.pelnevel.android.lyyd.base.R;
import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

/**
 * All fields share one precondition: getApplication() must already return a usable application
 * before the first access, because the static initializer calls getString on it for every field.
 * If any of those calls throws, the JVM wraps the failure in ExceptionInInitializerError, and
 * every later access to the class fails with NoClassDefFoundError. The values are not compile-time
 * constants, so they cannot be used as switch case labels or annotation arguments, and the
 * compiler does not inline them into other classes.
 */
public class RouteKeys {
    /*通用*/
    /**App加载主页面*/
    public static final String launchMain = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_launch_main);
    /**通用选择器*/
    public static final String commonSelector = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_common_selector);
    /**通用用户选择器*/
    public static final String commonUserSelector = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_common_user_selector);
    /** 订阅信息 **/
    public static final String routerSubscribeMsg = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_subscribe_msg);
    /*通用*/


    /*个人模块*/
    /** 个人基本信息详情 **/
    public static final String routePersonalDetail = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_route_personal_detail);
    /** 修改密码 */
    public static final String routePersonalModifyPwd = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_route_personal_modifyPwd);

    /*个人*/


    /*系统设置*/
    /*系统设置主页面*/
    public static final String routerMySetting = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_my_setting);
    /** 关于 */
    public static final String routerMyAbout = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_my_about);
    /** 个人中心-绑定手机主页 */
    public static final String routerMyBindPhoneMain = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_my_bind_phone_main);
    /** 个人中心-绑定邮箱主页 */
    public static final String routerMyBindEmailMain = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_my_bind_email_main);
    /** 个人中心-绑定手机 */
    public static final String routerMyBindPhone = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_my_bind_phone);
    /*系统设置*/

    /*校园发票*/
    public static final String routerMainInvoice = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_main_invoice);
    /*文件管理*/
    public static final String routerFileManager = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_file_manager);


    /*扫码登陆*/
    public static final String routerScanLogin = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_scan_login);

    /*登录*/
    public static final String launchLogined = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_launch_logined);
    /**
     * launchCommon and the launch fields around it are assigned in textual order within the same
     * static initializer as launchLogined, but no field reads another. Each is an independent
     * lookup of its own R.string entry, so reordering these lines changes only the order of the
     * getString calls.
     */
    public static final String launchCommon = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_launch_common);
    /**
     * launchChosen holds whatever text mobile_campus_launch_chosen has in the resource set chosen
     * by the configuration in effect at class initialization. A later locale or configuration
     * change does not refresh it, since the field is final and assigned once.
     */
    public static final String launchChosen = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_launch_chosen);
    /**
     * Nothing here forces the resource strings to differ. If mobile_campus_launch_login and
     * mobile_campus_launch_logined held the same text, launchLogin and launchLogined would compare
     * equal with equals, and a map keyed by them would treat them as one key.
     */
    public static final String launchLogin = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_launch_login);
    /** 设备验证 */
    public static final String verifyDevice = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_verify_device);



    /*轻应用*/
    public static final String routerLight = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_router_light);
    /**
     * routerWeb, like every field here, is a String obtained from Context.getString. Compare it
     * with equals rather than ==, because two lookups of the same resource id are not guaranteed
     * to return the same String instance.
     */
    public static final String routerWeb = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_router_web);
    /**
     * routerSearch belongs to the light-app group marked by the 轻应用 comment, but the grouping
     * exists only in comments. A new key can be added anywhere in the class without affecting the
     * others, as long as its R.string entry exists in the imported base R class; otherwise
     * compilation fails at this reference.
     */
    public static final String routerSearch = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_router_search);
    /**
     * routerLightAppSetting calls getApplication() again instead of reusing an application held by
     * the class. The static initializer therefore makes one getApplication call and one getString
     * call per field on first access.
     */
    public static final String routerLightAppSetting = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_router_light_app_setting);


    /*办公*/
    /**流程中心*/
    public static final String oaTodoMain = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_todo_main);
    /** 待办搜索 */
    public static final String oaTodoSearch = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_todo_search);
    /** 部门选择 */
    public static final String oaSelectorDepartment = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_selector_department);
    /** 待办-部门选择 */
    public static final String oaTodoDepartmentSelected = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_todo_department_selected);
    /** 待办-快速审核 */
    public static final String oaTodoFastreply = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_todo_fastreply);
    /**抄送人选择*/
    public static final String oaSelectorCarbonCopy = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_selector_carbon_copy);
    /** 搜索人 */
    public static final String oaSelectorSearchPerson = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_selector_search_person);
    /** 搜索部门 */
    public static final String oaSelectorSearchDepartment = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_selector_search_department);
    /** 待办详情 **/
    public static final String oaTodoDetail = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_todo_detail);

    /**编辑待办信息*/
    public static final String oaTodoEdit = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_todo_edit);

    /** 待办转办流程 */
    public static final String oaTodoProcedure = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_todo_procedure);

    /** 待办其他操作 */
    public static final String oaTodoProcedureOther = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_todo_procedure_other);



    /*申请中心*/
    /**申请首页*/
    public static final String oaApplyWork = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_apply_work);
    /**筛选*/
    public static final String oaApplyScreen = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_apply_screen);
    /**申请定制*/
    public static final String oaApplyConfig = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_apply_config);
    /**更多申请业务*/
    public static final String oaApplyMore = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_apply_more);
    /**申请详情*/
    public static final String oaApplyDetail = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_apply_detail);
    /**申请编辑*/
    public static final String oaApplyEdit = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_apply_edit);
    /** 选择文档 */
    public static final String oaSelectorPickerDoc = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_selector_picker_doc);
    /** 会议时间选择 **/
    public static final String oaSelectorMeetingSelect = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_oa_selector_meeting_select);

    /*办公*/

    /**发文跟踪*/
    public static final String oaIssueMain = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_issue_main);
    /**
     * oaIssueApply and the next three issue-tracking fields sit under the 发文跟踪 comment on
     * oaIssueMain and have no Javadoc of their own. The resource names
     * mobile_campus_oa_issue_apply through mobile_campus_oa_issue_push are the only record here of
     * what each one denotes.
     */
    public static final String oaIssueApply = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_issue_apply);
    /**
     * oaIssueDetail is public, static and final, so callers can read it but not reassign it. The
     * String it refers to is immutable, so no caller can change the value another caller sees.
     */
    public static final String oaIssueDetail = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_issue_detail);
    /**
     * oaIssueNotification is assigned after oaIssueDetail and before oaIssuePush. If a field
     * initializer ever read a field declared below it, it would see null at that point, because
     * Java assigns static fields strictly in declaration order.
     */
    public static final String oaIssueNotification = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_issue_notification);
    /**
     * R.string fields are generated from resource names, so renaming the resource
     * mobile_campus_oa_issue_push means changing this reference too. Renaming the Java field
     * instead breaks every caller that reads RouteKeys.oaIssuePush, while the string value stays
     * the same.
     */
    public static final String oaIssuePush = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_oa_issue_push);




    /*读书*/
    /* 我要读书 */
    public static final String reading = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_reading);
    /**
     * Touching readingDetail alone still initializes the whole class. Every field in the file is
     * looked up at that moment, not just this one, and any failure in an unrelated lookup also
     * makes readingDetail unreachable.
     */
    public static final String readingDetail = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_reading_detail);
    /**
     * readingSearch holds exactly the characters that mobile_campus_reading_search resolves to. No
     * trimming, prefixing or formatting is applied here, so any normalisation of the value has to
     * be done in the resource itself.
     */
    public static final String readingSearch = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_reading_search);


    /*会议*/
    /** 会议管理 */
    public static final String meetingMain = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_meeting_main);
    /** 周会议详情 */
    public static final String meetingWeekdetail = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_meeting_weekdetail);
    /** 会议详情 */
    public static final String meetingDetail = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_meeting_detail);
    /** 发起会议 */
    public static final String meetingCreate = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_meeting_create);
    /** 参加会议 */
    public static final String meetingAttend = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_meeting_attend);
    /** 会议签到 */
    public static final String meetingSign = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_meeting_sign);
    /** 人员情况 */
    public static final String meetingStaffSituation = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_meeting_staff_situation);
    /** 汇报材料 */
    public static final String meetingReport = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_meeting_report);
    /** 会议纪要 */
    public static final String meetingAnnouncement = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_meeting_announcement);
    /** 汇报材料编辑 */
    public static final String meetingReportEdit = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_meeting_report_edit);




    /*通讯录*/
    /** 黄页 */
    public static final String contactYellow = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_contact_yellow);
    /** 黄页分类 */
    public static final String contactYellowType = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_contact_yellow_type);
    /** 部门机构 */
    public static final String contactDepartment = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_contact_department);
    /** 个人详细资料 */
    public static final String contactPersonalDetail = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_contact_personal_detail);
    /** 班级通讯录 */
    public static final String contactClassaddressbook = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_contact_classaddressbook);
    /** 通讯录搜索 */
    public static final String contactSearch = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_contact_search);


    /* 日程安排*/
    /**添加日程*/
    public static final String scheduleAddSchedule = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_schedule_add_schedule);
    /**添加课程*/
    public static final String scheduleAddCourse = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_schedule_add_course);
    /**修改课程*/
    public static final String scheduleEditCourse = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_schedule_edit_course);
    /**提醒设置*/
    public static final String scheduleMessageSetting = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_schedule_message_setting);
    /**日程详情*/
    public static final String scheduleScheduleDetail = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_schedule_schedule_detail);

    /**日程提醒*/
    public static final String scheduleMessageSchedule = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_schedule_message_schedule);
    /**课程详情*/
    public static final String scheduleCourseDetail = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_schedule_course_detail);

    /**OA Todo 信息*/
    public static final String scheduleOaDetail = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_schedule_oa_detail);


    /*通知公告*/
    /** 通知公告 */
    public static final String routerMainNotification = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_main_notification);

    /** 公告详情 */
    public static final String routerMainNotificationDetail = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_router_main_notification_detail);

    /** 意见一览 */
    public static final String feedbackMain = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_feedback_main);
    /** 意见详情 */
    public static final String feedbackDetail = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_feedback_detail);
    /** 意见历史 */
    public static final String feedbackRecord = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_feedback_record);

    /*督办*/
    /** 督办一览 */
    public static final String superviseMain = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_supervise_main);
    /** 督办新建 */
    public static final String superviseAdd = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_supervise_add);
    /** 督办过滤 */
    public static final String superviseFilter = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_supervise_filter);
    /** 已经完毕 */
    public static final String superviseFinished = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_supervise_finished);
    /** 即将超期 */
    public static final String superviseComing = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_supervise_coming);
    /** 督办评价 */
    public static final String superviseEvaluate = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_supervise_evaluate);
    /** 督办 我的 */
    public static final String superviseMine = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_supervise_mine);
    /** 督办 搜索 */
    public static final String superviseSearch = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_supervise_search);
    /** 督办 编辑 */
    public static final String superviseEdit = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_supervise_edit);
    /** 学生成绩单 */
    public static final String scoreMain = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_score_main);
    /** 学生列表 */
    public static final String scoreStudentList = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_score_student_list);
    /** 学生搜索 */
    public static final String scoreStudentSearch = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_score_student_search);
    /** 学生成绩统计 */
    public static final String scoreStudentScore = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_score_student_score);
    /** 报销 */
    public static final String reimburseMain = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_reimburse_main);
    /** 列表 */
    public static final String reimburseList = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_reimburse_list);
    /** 详情 */
    public static final String reimburseDetail = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_reimburse_detail);
    /** 报销查询 */
    public static final String reimburseAchievement = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_reimburse_achievement);
    /** 报销v2 */
    public static final String reimburseV2Main = BaselibarayApplication.getApplication()
            .getString(R.string.mobile_campus_reimburse_v2_main);
    /** 列表 v2*/
    public static final String reimburseV2List = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_reimburse_v2_list);
    /** 详情 v2*/
    public static final String reimburseV2Detail = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_reimburse_v2_detail);
    /*学校*/
    /** 校园风景 */
    public static final String schoolScenery = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_school_scenery);
    /** 学校概况 */
    public static final String schoolSituation = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_school_situation);
    /** 校园地图 */
    public static final String schoolMap = BaselibarayApplication.getApplication().getString(R.string.mobile_campus_school_map);

    /** 巡视模块 */
    public static final String inspectionDetail = BaselibarayApplication.getApplication().getString(R.string.inspection_detail);
    /** 巡视模块 新增*/
    public static final String inspectionAddRecord = BaselibarayApplication.getApplication().getString(R.string.inspection_add_record);

    /** 巡视排行榜 */
    public static final String inspectionRankList = BaselibarayApplication.getApplication().getString(R.string.inspection_rank_list);
    /** 巡视历史 */
    public static final String inspectionRecord = BaselibarayApplication.getApplication().getString(R.string.inspection_record);

}
