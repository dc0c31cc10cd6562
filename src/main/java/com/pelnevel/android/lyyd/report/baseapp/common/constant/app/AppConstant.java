package com.pelnevel.android.lyyd.report.baseapp.common.constant.app;

/**
 * 应用的构建开关
 */
public class AppConstant {
    /** 学校信息来自选择学校时保存的记录（否则用导航页写入的默认学校） */
    public static boolean USE_STORED_SCHOOL = true;
    /** 多学校版本：没有学校时先选择学校 */
    public static boolean IS_MULTI_SCHOOL = true;
    /** "1"：启动页之后必须先登录 */
    public static String FORCE_LOGIN = "1";
    /** 登录页可以切换学校 */
    public static boolean enableSwitch = true;
    /** 首页logo按学校的newHome决定是否染色 */
    public static boolean NEW_HOME = false;
}
