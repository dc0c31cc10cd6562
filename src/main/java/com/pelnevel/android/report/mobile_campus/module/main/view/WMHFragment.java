/*
 * Tab "1" of the main page. On top of the shared entry list it shows a notification view that
 * opens notifications on the owning main fragment, hands every scan entry to that fragment to bind
 * a scan button, and handles the scan result. A returned scan string goes to ScanPresenter; a
 * non-empty jumpUrl opens in the web route, and a failure shows the server message as a toast.
 */
package com.pelnevel.android.report.mobile_campus.module.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ToastUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.zxing.ScanBookQRActivity;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.launch.entity.ScanURL;
import com.pelnevel.android.report.mobile_campus.module.launch.model.ScanPresenter;
import com.pelnevel.android.report.mobile_campus.module.main.entity.MainList;
import com.pelnevel.android.report.mobile_campus.module.main.view.listener.MainListener;

import java.util.ArrayList;

/**
 * 微门户标签页：入口里有扫一扫时打开主页的扫码按钮，顶部是消息入口；扫码结果交给服务器换成页面地址
 */
public class WMHFragment extends BaseMainFragment {

    /** 扫一扫入口的应用编号 */
    private static final String SCAN_ID = "SYS_SCAN";
    /**
     * Request code checked in onActivityResult; a scan result arrives here only if the scan was
     * started with this code.
     */
    static final int REQUEST_SCAN = 415;

    private MainListener listener;
    private MainFragmentV3 mainFragment;

    /**
     * Use this rather than the bare constructor, because initView and showEntries call
     * mainFragment, and only this method sets it.
     */
    public static WMHFragment newInstance(MainListener listener, MainFragmentV3 mainFragment) {
        WMHFragment fragment = new WMHFragment();
        fragment.listener = listener;
        fragment.mainFragment = mainFragment;
        return fragment;
    }

    @Override
    protected String getTabId() {
        return "1";
    }

    @Override
    public void initView() {
        // super.initView finds the list and starts the entry request before the notification view
        // is set up.
        super.initView();
        View notification = findView(R.id.tv_notification);
        notification.setVisibility(View.VISIBLE);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainFragment.openNotifications();
            }
        });
    }

    @Override
    protected void showEntries(ArrayList<MainList.Data3Bean> entries) {
        // The list is filled first; then each entry whose id matches SCAN_ID is passed on, once
        // per match.
        super.showEntries(entries);
        for (MainList.Data3Bean entry : entries) {
            if (SCAN_ID.equals(entry.getYYID())) {
                mainFragment.bindScanButton(entry);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes and a missing result intent are ignored.
        if (requestCode != REQUEST_SCAN || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        new ScanPresenter().setScanCallback(new RequestCallback<ScanURL>(ScanURL.class) {
            @Override
            public void onSuccess(String code, String message, String description, ScanURL result, Object tag) {
                if (result != null && !TextUtils.isEmpty(result.jumpUrl)) {
                    Bundle bundle = new Bundle();
                    // An empty title is passed; an empty or missing jumpUrl opens nothing.
                    bundle.putString("navigationBarTitle", "");
                    bundle.putString("url", result.jumpUrl);
                    navigate(context, RouteKeys.routerWeb, bundle);
                }
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                ToastUtils.show(context, message);
            }
        }).requestScan(data.getStringExtra(ScanBookQRActivity.RESULT));
    }
}
