/*
 * Shows a URL in a WebView and takes the page title and the URL from the intent extras.
 */
package com.pelnevel.android.report.mobile_campus.module.app.view;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.report.mobile_campus.R;

/**
 * 网页页面：标题取navigationBarTitle，WebView加载url
 */
public class WebPageActivity extends BaseActivityEx {

    private String title;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_web_page;
    }

    @Override
    public boolean parseIntent(Intent intent) {
        title = intent.getStringExtra("navigationBarTitle");
        url = intent.getStringExtra("url");
        // Returns false when there is no url extra. A missing title only leaves the title text
        // null.
        return url != null;
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public void initView() {
        WebView webView = findView(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
