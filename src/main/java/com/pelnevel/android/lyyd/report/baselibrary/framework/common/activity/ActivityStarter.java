/*
 * Abstracts starting an activity for a result; BaseActivity satisfies it through its inherited
 * method.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity;

import android.content.Intent;

/**
 * 能够启动页面并等待结果的对象
 */
public interface ActivityStarter {
    void startActivityForResult(Intent intent, int requestCode);
}
