package com.taobao.de.norrirel.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.taobao.de.norrirel.service.BaodianService;

/**
 * 授权回跳地址的处理：取出 code，在后台线程换 token，结果在界面线程交给 AuthCallback。
 * type 1：地址以回跳地址开头。
 */
public class AuthTask {

    public static final int TYPE_CALLBACK_URL = 1;

    private final int type;
    private final AuthCallback callback;

    public AuthTask(int type, AuthCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    public void execute(final String url) {
        final String code = type == TYPE_CALLBACK_URL ? Uri.parse(url).getQueryParameter("code") : null;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = BaodianService.getService().LoginWithAuthCode(code);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }
}
