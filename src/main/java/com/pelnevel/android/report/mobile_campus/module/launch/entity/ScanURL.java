/*
 * Holds a single public jumpUrl string as an IEntity.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.entity;

import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.IEntity;

public class ScanURL implements IEntity {

    public String jumpUrl;

}
