/*
 * An activity that hosts a JavaScript-enabled WebView and loads the intent's "url" extra. onCreate
 * fixes the order: build the view, configure it, install the client, then load. The client routes
 * navigation decisions and finished loads to two overridable methods.
 */
package com.taobao.de.norrirel.web;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.de.norrirel.base.DefTitleActivity;

/**
 * 网页页面：标题栏下放一个 WebView，加载 intent 的 "url"。子类可以接管链接跳转和页面加载完成。
 */
public class WapBaseActivity extends DefTitleActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because every later step uses webView. An override of createWebView
        // that leaves webView null fails on the next line.
        createWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // Installed before loadPage, so the first page load already reports through
        // shouldOverrideUrl and onPageLoaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageLoaded(url);
            }
        });
        // Loads last, after settings and client are in place.
        loadPage();
    }

    protected void createWebView() {
        webView = new WebView(this);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 返回 true 表示页面不再加载这个链接
     */
    protected boolean shouldOverrideUrl(String url) {
        return false;
    }

    protected void onPageLoaded(String url) {
    }

    protected void loadPage() {
        // A missing "url" extra passes null to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
