/*
 * A web page activity that watches navigation for a close address. Extras written by launch are
 * read in onCreate before the parent creates and loads the WebView. Each later navigation or
 * finished load is checked against the close address: a match calls onCloseUrlLoaded once, and any
 * other finished page calls onPageReady.
 */
package com.taobao.de.norrirel.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

/**
 * 监听页面跳转的网页页面：加载 url，页面到达 closeUrl 时回调 onCloseUrlLoaded，其余页面加载完成时回调
 * onPageReady。requestCode 随 intent 传入，供子类决定结果。
 */
public class BrowserMonitorActivity extends WapBaseActivity {

    /**
     * Extra keys shared by launch and onCreate. EXTRA_URL must be "url", because that is the key
     * WapBaseActivity.loadPage reads.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_CLOSE_URL = "closeUrl";
    static final String EXTRA_REQUEST_CODE = "requestCode";

    /**
     * 启动时传入的请求码，没有时为 -1
     */
    protected int requestCode = -1;
    protected String closeUrl;
    /**
     * Becomes true at the first close-address hit, so later hits are ignored.
     */
    private boolean closeUrlLoaded;

    /**
     * 打开页面。params 的每一项都放进 intent（字符串），并拼在 url 的查询串后面。
     */
    public static void launch(Context context, Class<?> cls, int requestCode, String url, String closeUrl,
                              Map<String, String> params) {
        Intent intent = new Intent(context, cls);
        // Each parameter is appended without encoding, in map iteration order. For example, url
        // "p" with a=1, b=2 gives "p?a=1&b=2", while url "p?x=0" gives "p?x=0&a=1&b=2".
        StringBuilder fullUrl = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
                fullUrl.append(fullUrl.indexOf("?") >= 0 ? '&' : '?')
                        .append(e.getKey()).append('=').append(e.getValue());
            }
        }
        intent.putExtra(EXTRA_URL, fullUrl.toString());
        intent.putExtra(EXTRA_CLOSE_URL, closeUrl);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        // A result is only possible from an Activity with a non-negative requestCode. In every
        // case requestCode still travels in the intent, where onCreate picks it up.
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void launch(Activity activity, Class<?> cls, int requestCode, String url, String autoCloseUrl) {
        launch(activity, cls, requestCode, url, autoCloseUrl, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate, because the parent creates the WebView and starts loading
        // inside it, and the URL checks need closeUrl by then.
        if (intent != null) {
            requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, -1);
            closeUrl = intent.getStringExtra(EXTRA_CLOSE_URL);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once the title view exists. It hides the title view's whole
        // parent container unless a subclass opts in.
        if (!isTitleEnabled() && titleView != null && titleView.getParent() instanceof View) {
            ((View) titleView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示标题栏，默认不显示
     */
    protected boolean isTitleEnabled() {
        return false;
    }

    @Override
    protected void createWebView() {
        // Routes WebView creation through initView, so subclasses can supply their own layout and
        // still assign webView.
        initView();
    }

    /**
     * 建立页面视图并设置 webView；默认是标题栏下一个占满的 WebView
     */
    protected void initView() {
        super.createWebView();
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        // Stops navigation to the close address, so the page itself is never loaded.
        if (isCloseUrl(url)) {
            notifyCloseUrl();
            return true;
        }
        return super.shouldOverrideUrl(url);
    }

    @Override
    protected void onPageLoaded(String url) {
        // Also catches a close address reached without passing through shouldOverrideUrl, such as
        // the first load.
        if (isCloseUrl(url)) {
            notifyCloseUrl();
        } else {
            onPageReady();
        }
    }

    /**
     * 页面地址已在 onCreate 加载；子类在此之后向页面交参数
     */
    protected void loadGameUrl() {
    }

    /**
     * 页面（非关闭地址）加载完成
     */
    protected void onPageReady() {
    }

    /**
     * 页面到达关闭地址，默认关闭页面
     */
    protected void onCloseUrlLoaded() {
        finish();
    }

    private boolean isCloseUrl(String url) {
        // A prefix match, so the close address with any added query string still counts. A null or
        // empty closeUrl never matches.
        return !TextUtils.isEmpty(closeUrl) && url != null && url.startsWith(closeUrl);
    }

    private void notifyCloseUrl() {
        // Both the navigation check and the load check can fire for the same address. This flag
        // keeps onCloseUrlLoaded to a single call.
        if (!closeUrlLoaded) {
            closeUrlLoaded = true;
            onCloseUrlLoaded();
        }
    }
}
