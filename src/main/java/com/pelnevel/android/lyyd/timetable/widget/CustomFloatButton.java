/*
 * Builds a floating action menu from an inflated layout: one main button that slides two secondary
 * buttons upward while rotating itself 45 degrees, then slides them back while rotating back.
 * Construction inflates the layout, records each button's bottom margin, writes those margins
 * back, hides the secondary buttons and installs the click handler. Each click cancels whichever
 * open or close set is still running, then starts the opposite one, chosen by the hasOpen flag
 * that the set listener updates. The audit button joins the menu only after setAuditUsful(true),
 * which also makes the custom button travel higher.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnevel.android.lyyd.report.baseapp.common.util.analytics.Analytics;
import com.pelnevel.android.lyyd.report.baseapp.work.multimodule.listener.SimpleAnimatorListener;
import com.pelnevel.android.lyyd.timetable.R;

public class CustomFloatButton extends FrameLayout {
    private ImageView mCustomCourseBtn;
    private ImageView mAuditCourseBtn;
    private ImageView mOpenCourseBtn;

    /**
     * Bottom margins read from the inflated layout params; the casts to
     * RelativeLayout.LayoutParams require the three buttons to sit inside a RelativeLayout in the
     * layout resource.
     */
    private int mCustomBtnOriginalBottomMarginParams;
    private int mAuditBtnOriginalBottomMarginParams;
    private int mOpenBtnOriginalBottomMarginParams;
    private AnimatorSet openSet;
    private AnimatorSet closeSet;
    /**
     * Becomes true when an open set starts and false when a close set starts; it is written in
     * onAnimationStart, not when the animation finishes.
     */
    private boolean hasOpen = false;
    /**
     * Static, so one value is shared by every instance; the setter only affects sets built after
     * it is called, because createAnimatorSet reads it for each new set.
     */
    private static int FAB_Animation_Duration = 500;
    /**
     * Read on every open and close click to decide whether the audit button is shown and animated.
     */
    private boolean isAuditUsful = false;

    public CustomFloatButton(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomFloatButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static void setFAB_Animation_Duration(int FAB_Animation_Duration) {
        CustomFloatButton.FAB_Animation_Duration = FAB_Animation_Duration;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mobile_campus_timetable_view_float_button, this, true);
        mCustomCourseBtn = (ImageView) findViewById(R.id.timetable_iv_custom_class_btn);
        mAuditCourseBtn = (ImageView) findViewById(R.id.timetable_iv_audit_class_btn);
        mOpenCourseBtn = (ImageView) findViewById(R.id.timetable_iv_open_class_btn);
        initFABMenu();
        // Must run after initFABMenu, because getOriginalFABMenu writes the margins that
        // initFABMenu saved back into the layout params.
        getOriginalFABMenu();
    }

    private void initFABMenu() {
        mCustomBtnOriginalBottomMarginParams = ((RelativeLayout.LayoutParams)mCustomCourseBtn.getLayoutParams()).bottomMargin;
        mAuditBtnOriginalBottomMarginParams = ((RelativeLayout.LayoutParams)mAuditCourseBtn.getLayoutParams()).bottomMargin;
        mOpenBtnOriginalBottomMarginParams = ((RelativeLayout.LayoutParams)mOpenCourseBtn.getLayoutParams()).bottomMargin;
    }

    public void setEnable(boolean isEnable) {
        // Only the main button's enabled state changes; the secondary buttons are left as they
        // are.
        mOpenCourseBtn.setEnabled(isEnable);
    }

    private void getOriginalFABMenu() {
        final Context context = getContext();
        // Puts the menu in its closed state: saved margins restored, hasOpen cleared, and
        // secondary buttons hidden with INVISIBLE so they keep their layout space.
        hasOpen = false;
        RelativeLayout.LayoutParams customParam = (RelativeLayout.LayoutParams) mCustomCourseBtn.getLayoutParams();
        customParam.bottomMargin = mCustomBtnOriginalBottomMarginParams;
        RelativeLayout.LayoutParams auditParam = (RelativeLayout.LayoutParams) mAuditCourseBtn.getLayoutParams();
        auditParam.bottomMargin = mAuditBtnOriginalBottomMarginParams;
        RelativeLayout.LayoutParams openParam = (RelativeLayout.LayoutParams) mOpenCourseBtn.getLayoutParams();
        openParam.bottomMargin = mOpenBtnOriginalBottomMarginParams;
        mCustomCourseBtn.setLayoutParams(customParam);
        mAuditCourseBtn.setLayoutParams(auditParam);
        mOpenCourseBtn.setLayoutParams(openParam);

        mCustomCourseBtn.setVisibility(INVISIBLE);
        mAuditCourseBtn.setVisibility(INVISIBLE);

        mOpenCourseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while the main button is not visible.
                if(mOpenCourseBtn.getVisibility() != VISIBLE){
                    return;
                }
                // Any running set is cancelled before the next one is built, so a cancelled close
                // set's end callback hides the secondary buttons now, before startOpenAnimation
                // makes them visible again.
                clearAnimationState();
                if (hasOpen) {
                    startCloseAnimation();
                } else {
                    startOpenAnimation();
                }
                // The same event name is logged through both Analytics overloads, with and without
                // the context.
                Analytics.logEvent(context, "course_click_add");
                Analytics.logEvent("course_click_add");
            }
        });
    }

    private void startOpenAnimation() {
        // Without audit the audit button becomes GONE rather than INVISIBLE and is left out of the
        // set below, so only the custom button rises.
        if(isAuditUsful()) {
            mAuditCourseBtn.setVisibility(VISIBLE);
        }else{
            mAuditCourseBtn.setVisibility(GONE);
        }
        mCustomCourseBtn.setVisibility(VISIBLE);
        Animator openAnim = startOpenAnimator(mOpenCourseBtn);
        Animator auditAnim = startAuditAnimator(mAuditCourseBtn);
        Animator customAnim = startCustomAnimator(mCustomCourseBtn, isAuditUsful());
        if(isAuditUsful()) {
            openSet = createAnimatorSet(true, openAnim, customAnim, auditAnim);
        }else{
            openSet = createAnimatorSet(true, openAnim, customAnim);
        }
        openSet.start();
    }

    /**
     * Plays the first animator and attaches each remaining one with builder.with, so all run
     * together under one duration and a decelerating interpolator. The builder exists only after
     * index 0, so callers pass at least one animator; every call here passes two or three. The
     * listener records the direction in hasOpen as soon as the set starts and, for a close, hides
     * both secondary buttons once it ends.
     */
    private AnimatorSet createAnimatorSet(final boolean open , Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < animators.length; i++) {
            if (i == 0) {
                builder = set.play(animators[0]);
            } else {
                builder.with(animators[i]);
            }
        }
        set.setDuration(FAB_Animation_Duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                hasOpen = open;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!open) {
                    mAuditCourseBtn.setVisibility(View.INVISIBLE);
                    mCustomCourseBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        return set;
    }

    /**
     * Slides the target up by its own height, starting from its resting translationY of 0.
     */
    private Animator startAuditAnimator(View target) {
        PropertyValuesHolder auditValueHolder =
                PropertyValuesHolder.ofFloat("translationY", 0, -target.getHeight());
        return ObjectAnimator.ofPropertyValuesHolder(target, auditValueHolder);
    }

    /**
     * Heights are read when the click happens, after layout. Example: with audit on and both
     * buttons 120 px tall, the audit button rises to -120 and the custom button to -240, stacking
     * above it; with audit off, the custom button rises only to -120.
     */
    private Animator startCustomAnimator(View target, boolean isAuditFABVisible) {
        PropertyValuesHolder customValueHolder =
                PropertyValuesHolder.ofFloat("translationY", 0, isAuditFABVisible ?
                        -(mAuditCourseBtn.getHeight() + mCustomCourseBtn.getHeight()) : -mCustomCourseBtn.getHeight());
        return ObjectAnimator.ofPropertyValuesHolder(target, customValueHolder);
    }

    /**
     * 开始旋转
     */
    private Animator startOpenAnimator(View target) {
        // The pivot is set to the centre so the button spins in place rather than around its
        // corner.
        target.setPivotX(target.getWidth() / 2);
        target.setPivotY(target.getHeight() / 2);
        PropertyValuesHolder rotateValueHolder =
                PropertyValuesHolder.ofFloat("rotation", 0f, 45f);
        return ObjectAnimator.ofPropertyValuesHolder(target, rotateValueHolder);
    }

    /**
     * Both sets are checked because either could be the one still playing when the button is
     * clicked again.
     */
    private void clearAnimationState() {
        if (closeSet != null && closeSet.isRunning()) {
            closeSet.cancel();
        }
        if (openSet != null && openSet.isRunning()) {
            openSet.cancel();
        }
    }

    /**
     * Mirror of startOpenAnimator, rotating from 45 back to 0 degrees around the centre; each
     * closing animator starts from the fully open value, not from the current one.
     */
    private Animator endOpenAnimator(View target) {
        target.setPivotX(target.getWidth() / 2);
        target.setPivotY(target.getHeight() / 2);
        PropertyValuesHolder rotateValueHolder =
                PropertyValuesHolder.ofFloat("rotation", 45f, 0f);
        return ObjectAnimator.ofPropertyValuesHolder(target, rotateValueHolder);
    }

    private Animator endAuditAnimator() {
        PropertyValuesHolder auditValueHolder =
                PropertyValuesHolder.ofFloat("translationY", -mAuditCourseBtn.getHeight(), 0);
        return ObjectAnimator.ofPropertyValuesHolder(mAuditCourseBtn, auditValueHolder);
    }

    /**
     * Uses the same distances as startCustomAnimator, with the distance chosen by the isAuditUsful
     * value at the moment of closing.
     */
    private Animator endCustomAnimator(boolean isAuditFABVisible) {
        PropertyValuesHolder customValueHolder =
                PropertyValuesHolder.ofFloat("translationY", isAuditFABVisible ?
                        -(mAuditCourseBtn.getHeight() + mCustomCourseBtn.getHeight()) :
                        -mCustomCourseBtn.getHeight(), 0);
        return ObjectAnimator.ofPropertyValuesHolder(mCustomCourseBtn, customValueHolder);
    }

    /**
     * The audit animator is always built but joins the set only when audit is enabled; otherwise
     * it is never started.
     */
    private void startCloseAnimation() {
        Animator openAnim = endOpenAnimator(mOpenCourseBtn);
        Animator auditAnim = endAuditAnimator();
        Animator customAnim = endCustomAnimator(isAuditUsful());
        if(isAuditUsful()) {
            closeSet = createAnimatorSet(false, openAnim, customAnim, auditAnim);
        }else{
            closeSet = createAnimatorSet(false, openAnim, customAnim);
        }
        closeSet.start();
    }

    public boolean isAuditUsful() {
        return isAuditUsful;
    }

    /**
     * Takes effect on the next open or close click, not on a menu already shown.
     */
    public void setAuditUsful(boolean auditUsful) {
        isAuditUsful = auditUsful;
    }

}
