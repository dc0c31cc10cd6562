package com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces;

import java.io.Serializable;

/**
 * 实体标记接口
 */
public interface IEntity extends Serializable {
}
