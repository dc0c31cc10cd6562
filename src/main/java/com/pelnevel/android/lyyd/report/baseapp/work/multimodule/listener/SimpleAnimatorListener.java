/*
 * Every callback is empty, so a subclass that overrides only onAnimationEnd, for example, ignores
 * start, cancel and repeat.
 */
package com.pelnevel.android.lyyd.report.baseapp.work.multimodule.listener;

import android.animation.Animator;

/**
 * 动画监听的空实现，子类只覆盖需要的回调
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
