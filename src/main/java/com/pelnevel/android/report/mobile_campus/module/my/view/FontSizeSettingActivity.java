/*
 * Lets the user pick a font grade on a slider, previews it on sample text, and saves it only after
 * confirming a restart. fontGrade starts from the stored grade, follows the slider, and drives a
 * 20-unit preview scaled by FontUtils.getFontScale. Saving an unchanged grade only shows a toast.
 * Saving a new grade stores it and then either relaunches the app's launch activity or exits the
 * process.
 */
package com.pelnevel.android.report.mobile_campus.module.my.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.util.FontUtils;
import com.pelnevel.android.lyyd.base.widget.ConfirmDialog;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.BaseApplication;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ToastUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.ConfirmCallback;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.my.widget.FontResizeView;

/**
 * 字体大小设置
 */

public class FontSizeSettingActivity extends BaseActivityEx{

    /**
     * Holds the slider level plus one, the value that saveFontSize compares and stores.
     */
    private int fontGrade;
    private TextView              previewView;
    private FontResizeView        resizeView;


    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_activity_font_size_setting;
    }

    @Override
    public void setupToolbar(ToolbarHelper toolbar) {
        toolbar.setTitle("字体大小");
        TextView rightButton = toolbar.addRightTextButton("保存");
        rightButton.setTextColor(Color.BLACK);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFontSize();
            }
        });
    }

    @Override
    public void initView() {

        previewView = (TextView) findViewById(R.id.tv_show);
        resizeView = (FontResizeView) findViewById(R.id.font_resize_view);
        fontGrade = FontUtils.getFontGrade();
        resizeView.setSliderGrade(fontGrade);
        runDelayed(new Runnable() {
            @Override
            public void run() {
                // The preview base size of 20 is multiplied by the grade's scale factor, the same
                // formula the slider listener uses.
                previewView.setTextSize(20f * FontUtils.getFontScale(fontGrade));
            }
        },10);
    }

    @Override
    public void initListener() {
        resizeView.setOnFontChangeListener(new FontResizeView.OnFontChangeListener() {
            @Override
            public void onFontChanged(float coordinate, int level) {
                // Slider level 0 maps to grade 1, level 1 to grade 2, and so on.
                fontGrade = level + 1;
                previewView.setTextSize(20f * FontUtils.getFontScale(fontGrade));
                float fontScale = FontUtils.getFontScale(fontGrade);
                AppLogger.info(FontSizeSettingActivity.class, "字体大小："+ coordinate + "字体缩放:" + fontScale + " 当前坐标：" + level);
            }
        });
    }

    /**
     * 保存字体大小设置
     */
    private void saveFontSize(){
        // Nothing is saved and nothing restarts when the grade matches the stored one.
        if (fontGrade == FontUtils.getFontGrade()) {
            ToastUtils.show(context,"设置成功");
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(context, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The grade is saved before either restart path, so it is in effect at the next
                // start.
                FontUtils.saveFontGrade(fontGrade);
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (launchIntent != null) {
                    //关闭所有Activity
                    BaseApplication.getApplication().finishAllActivities();
                    BaseApplication.getApplication().getActivityStack().clear();
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);
                } else {
                    //关闭所有Activity
                    BaseApplication.getApplication().finishAllActivities();
                    // Without a launch intent the process exits, and the new grade applies the
                    // next time the user opens the app.
                    System.exit(0);
                }
            }
        });
        confirmDialog.setTitle("新的字体大小需要重启应用才能生效");
        confirmDialog.show();
    }

    @Override
    public boolean checkIntent(Intent intent) {
        return true;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
