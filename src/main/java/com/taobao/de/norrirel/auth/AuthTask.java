/*
 * Turns an auth redirect URL into a login. The code query parameter is pulled out on the calling
 * thread. A new background thread then exchanges it through BaodianService.LoginWithAuthCode, and
 * the integer result is posted to the main looper for AuthCallback. Each execute call starts its
 * own thread.
 */
package com.taobao.de.norrirel.auth;

import android.os.Handler;
import android.os.Looper;

import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.service.LoginFromAuthRunnable;

/**
 * 授权回跳地址的处理：取出 code，在后台线程换 token，结果在界面线程交给 AuthCallback。
 * type 1：地址以回跳地址开头，调用方只交这一种。
 */
public class AuthTask {

    public static final int TYPE_CALLBACK_URL = 1;

    private final AuthCallback callback;

    public AuthTask(int type, AuthCallback callback) {
        this.callback = callback;
    }

    public void execute(final String url) {
        final String code = LoginFromAuthRunnable.extractCode(url);
        // The main-looper Handler is created before the thread starts, so the result reaches the
        // UI thread whichever thread called execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = BaodianService.getService().LoginWithAuthCode(code);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the login still runs; only the result is dropped.
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }
}
