/*
 * Entry screen that writes a fixed school configuration into preferences when its intent is
 * handled, then checks the app's signing certificate before leaving. handleIntent stores a
 * SchoolEntity through SchoolInfoPrefs. initData runs SignCheck: on success it opens
 * AppConfig.mainPage and finishes; on failure it shows a blocking dialog whose button opens a
 * promotion page in a browser chooser and then finishes. The failure path builds its URL from the
 * entity read back from SchoolInfoPrefs, which is the one saveSchoolConfig writes.
 */
package com.pelnevel.android.lyyd.report.config.dispatch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs.SchoolInfoPrefs;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.SchoolEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.config.AppConfig;
import com.pelnevel.android.lyyd.report.security.SignCheck;

/**
 * 类名称：导航页
 * 主要功能：
 * 1、保存学校信息
 * 2、跳转主页
 * 3、校验应用签名
 */

public class DispatchActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initListener() {

    }

    /**
     * The intent's contents are never read; each call saves the same hard-coded school entity and
     * returns true.
     */
    @Override
    public boolean handleIntent(Intent intent) {
        // 硬编码，保存学校链接
        saveSchoolConfig();
        return true;
    }

    private void saveSchoolConfig() {
        // 登录地址
        String sLoginUrl = TextUtils.isEmpty("") ? null : "";
        // Every value on this entity is fixed in code, with status set to 0. The signature-failure
        // dialog later reads this saved object back to get the server URL.
        SchoolEntity schoolEntity = new SchoolEntity();
        // 学校服务器地址
        schoolEntity.setSchoolUrl("http://app.school.example:8090");
        // 学校ID
        schoolEntity.setSchoolId("FJWZ");
        // 登录地址
        schoolEntity.setLoginUrl(sLoginUrl);
        // 学校名称
        schoolEntity.setSchoolName("");
        schoolEntity.setStatus(0);
        // Logs the entity serialized as JSON at error level, so the saved values can be seen in
        // logcat.
        Log.e("输出学校配置信息", JsonUtil.toJson(schoolEntity));
        SchoolInfoPrefs.saveSchoolEntity(schoolEntity);
    }

    /**
     * 描述：校验应用签名，失败时提示前往官方渠道下载
     */
    @Override
    public void initData() {
        // check() selects one of the two exits below. False keeps the user on a dialog that can
        // only be left through its button; true goes straight to the main page.
        SignCheck sc = new SignCheck(this, "4a69863ff2158c59c3d723fb8a62566d");
        if (!sc.check()) {
            // setCancelable(false) stops the back key and outside taps from dismissing the dialog,
            // so pressing the button is the only way to leave it.
            new AlertDialog.Builder(this)
                    .setMessage("应用签名证书校验失败，请前往官方渠道下载正版。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SchoolEntity schoolEntity = SchoolInfoPrefs.getSchoolEntity();
                            String sUrl = schoolEntity.getSchoolUrl() + "/webconsole/ydxy/promotion";
                            // 创建intent用于跳转到浏览器
                            Intent intent = new Intent();
                            // 指定action跳转到浏览器
                            intent.setAction("android.intent.action.VIEW");
                            // 设置要跳转到浏览器打开的网址
                            Uri contentUrl = Uri.parse(sUrl);
                            intent.setData(contentUrl);
                            // 使用Intent.createChooser(intent, title)，用户将始终被提示选择应用程序打开网址
                            if(intent.resolveActivity(context.getPackageManager()) != null) {
                                intent.resolveActivity(context.getPackageManager());
                                // 跳转到浏览器
                                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                            } else {
                                Toast.makeText(context.getApplicationContext(),"请下载浏览器", Toast.LENGTH_SHORT).show();
                            }
                            // Finishes whether or not a browser opened, so a failed check never
                            // leads on to the main page.
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            // Signature accepted: the main page is opened and this screen finishes, so it does not
            // stay in the activity stack behind it.
            openMainPage();
            finish();
        }
    }

    /**
     * 描述：跳转到App主页面
     */
    private void openMainPage() {
        // The target page comes from AppConfig.mainPage, and the navigation itself is done by the
        // inherited openPage.
        openPage(AppConfig.mainPage);
    }

    @Override
    public String getPageName() {
        return null;
    }
}
