package com.pelnevel.android.lyyd.timetable.view;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;

/**
 * 描 述：课表模块页面的基类
 */
public abstract class BaseTimetableBTActivity extends BaseActivity {
}
