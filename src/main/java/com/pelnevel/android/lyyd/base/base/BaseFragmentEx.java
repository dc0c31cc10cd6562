/*
 * Base fragment that keeps the attached context, inflates the layout from getLayoutId into
 * rootView for findView, and then runs initView and initListener. onResume and setUserVisibleHint
 * both lead to onVisible, so it fires on whichever of the two comes last. Routing uses ARouter's
 * green channel, and permission requests go through a BaseActivity host.
 */
package com.pelnevel.android.lyyd.base.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.BaseActivity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.permission.PermissionCallback;

/**
 * 描 述：Fragment基类。视图创建后调用initView、initListener；页面可见时调用onVisible
 */
public abstract class BaseFragmentEx extends Fragment {

    /**
     * Set in onAttach; it is null before attach, and nothing here clears it.
     */
    protected Context context;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 returns no view. findView then yields null, and the fragment manager
        // skips onViewCreated, so initView and initListener don't run.
        rootView = getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while the fragment is visible and not hidden, so onVisible can fire
        // many times.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the visible hint turning true after the fragment is already resumed.
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    protected abstract int getLayoutId();

    public String getPageName() {
        return null;
    }

    /** 为true时数据在onVisible里加载 */
    public boolean isLazyLoad(Bundle savedInstanceState) {
        return false;
    }

    public void initView() {
    }

    public void initListener() {
    }

    /** 页面对用户可见 */
    public void onVisible() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void navigate(Context context, String path, Bundle bundle) {
        // greenChannel skips ARouter interceptors for this jump.
        ARouter.getInstance().build(path).with(bundle).greenChannel().navigation(context);
    }

    /** 打开路由页面并等待结果（结果回到所在页面） */
    public void navigateForResult(Context context, String path, Bundle bundle, int requestCode) {
        ARouter.getInstance().build(path).with(bundle).greenChannel().navigation(getActivity(), requestCode);
    }

    public void startForResult(Intent intent, int requestCode) {
        // Unlike navigateForResult, this result reaches the fragment's own onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /** 通过所在页面申请清单里声明的危险权限 */
    public void requestPermission(PermissionCallback callback) {
        // With any other host nothing is requested, and the callback is never called.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestPermission(0, callback);
        }
    }
}
