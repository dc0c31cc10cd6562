/*
 * Keeps the current school's SchoolEntity as JSON (via JsonUtil) and a cloud service URL in the
 * global_sp_name preferences. getSchoolEntity reads back what saveSchoolEntity wrote and turns an
 * absent, empty or unparsable value into null. Null inputs to both save methods are logged and
 * ignored, so they never erase a stored value. getCloudUrlByDevVersion returns an empty string
 * when its key is unset.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.globalprefs;

import android.text.TextUtils;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.prefs.BasePrefs;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.entity.SchoolEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.AppLogger;

/**
 * 学校相关信息
 * <p>
 */
public class SchoolInfoPrefs extends BasePrefs {

    //----------------------------------学校资源信息----------------------------------------------

    /**
     * 返回当前登录的学校信息
     *
     * @return SchoolInfo学校资源信息
     * @注意： 该方法用于获得SchoolInfoPrefs中当前缓存的学校资源信息
     */
    public static SchoolEntity getSchoolEntity() {
        String json = getPrefs("global_sp_name").getString("schoolinfo", "");

        // Only non-empty JSON is parsed; a parse exception is swallowed and reported as null,
        // which callers cannot tell apart from no stored school.
        if (TextUtils.isEmpty(json) == false) {
            try {
                return JsonUtil.fromJson(json, SchoolEntity.class);
            } catch (Exception ex) {
                return null;
            }

        }

        return null;
    }

    /**
     * 保存学校资源信息
     *
     * @param schoolEntity
     * @return void
     * @see #getSchoolEntity()
     */
    public static void saveSchoolEntity(SchoolEntity schoolEntity) {
        if (schoolEntity == null) {
            AppLogger.d(SchoolInfoPrefs.class, "method updateRootDir()： or updateSchoolInfo = null.");
            return;
        }

        // Writes the whole entity again, so every field of the earlier stored value is replaced
        // rather than merged.
        getEditor("global_sp_name").putString("schoolinfo", JsonUtil.toJson(schoolEntity)).commit();
    }



    /**
     * 获取开发版本的云服务Url
     *
     * @return 云服务Url
     */
    public static String getCloudUrlByDevVersion() {
        return getPrefs("global_sp_name").getString("lianyiUrlByDevVersion", "");
    }

    /**
     * 保存云服务Url
     *
     * @param cloudUrl 云服务Url
     */
    public static void saveCloudUrl(String cloudUrl) {
        if (cloudUrl == null) {
            AppLogger.d(SchoolInfoPrefs.class, "method updateLianYiUrl()： lianyiUrl = null.");
            return;
        }
        getEditor("global_sp_name").putString("lianyiUrl", cloudUrl).commit();
    }

}
