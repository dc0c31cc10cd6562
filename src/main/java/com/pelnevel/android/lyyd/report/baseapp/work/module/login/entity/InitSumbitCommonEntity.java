/*
 * Common submission fields; subclasses add their own and pass themselves through initSumbitEntity
 * to fill these.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

/**
 * 提交给服务器的参数的公共部分：学校代码和客户端类型
 */
public class InitSumbitCommonEntity implements IEntity {

    private String schoolCode;
    private String clientType;

    /** 填入公共参数，返回同一个对象 */
    public static InitSumbitCommonEntity initSumbitEntity(InitSumbitCommonEntity entity) {
        // Mutates the given object in place and reads the school code from SchoolEntityCache on
        // each call; entity must not be null.
        entity.schoolCode = SchoolEntityCache.get().getSchoolCode();
        entity.clientType = "android";
        return entity;
    }
}
