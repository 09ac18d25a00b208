/*
 * Web page screen for the auth flow: start launches it with a URL, and each URL the page loads is
 * checked against the service's callback URL. A match starts an AuthTask on that URL behind a
 * loading dialog instead of loading the page. resultCode starts as the user-interrupt code, so
 * leaving early reports that code.
 */
package com.taobao.de.norrirel.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.web.WapBaseActivity;

public class AuthWapActivity extends WapBaseActivity {

    /**
     * An empty or null url returns without launching; otherwise the URL is passed under the "url"
     * extra.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, AuthWapActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void createWebView() {
        webView = new WebView(this);
        setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String callBackUrl = BaodianService.getService().getCallBackUrl();
        // Without a configured callback URL, no URL is intercepted.
        if (TextUtils.isEmpty(callBackUrl)) {
            return false;
        }

        int type = url.startsWith(callBackUrl) ? AuthTask.TYPE_CALLBACK_URL : 0;
        if (type <= 0) {
            return false;
        }
        AuthTask task = new AuthTask(type, new AuthCallback(this));
        showLoading();
        // Returning true tells the caller that this URL is handled here.
        task.execute(url);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.onDestroy reports this default unless later code replaces it.
        this.resultCode = BaodianService.LOGIN_ERR_USERI_INTTERUPT;
        setTitle(getStringId("ali_de_bd_taobao_auth_title"));
    }
}
