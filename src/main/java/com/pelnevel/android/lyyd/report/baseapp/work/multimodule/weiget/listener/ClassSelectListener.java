/*
 * A one-method callback through which a class choice reaches its listener as an index.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.weiget.listener;

/**
 * 班级选择：classIndex 从1起
 */
public interface ClassSelectListener {
    void onClassSelected(int classIndex);
}
