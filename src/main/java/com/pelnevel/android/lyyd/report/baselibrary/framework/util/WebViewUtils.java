/*
 * Applies shared WebView setup; assigning a default WebViewClient replaces any client set earlier
 * on that view.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 的通用设置
 */
public class WebViewUtils {

    /** 页面里的链接在这个 WebView 里打开 */
    public static void setup(WebView webView) {
        webView.setWebViewClient(new WebViewClient());
    }
}
