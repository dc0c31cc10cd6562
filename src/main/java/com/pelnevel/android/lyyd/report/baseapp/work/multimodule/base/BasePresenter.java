package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.base;

/**
 * 业务逻辑层的基类
 */
public abstract class BasePresenter {
}
