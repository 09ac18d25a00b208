/*
 * Login after an auth redirect. extractCode pulls the code query parameter out of the stored
 * redirect URI, and LoginWithAuthCode exchanges it on the running thread. The integer result goes
 * to appHandler as an empty message's what. AuthTask also uses extractCode.
 */
package com.taobao.de.norrirel.service;

import android.net.Uri;
import android.os.Handler;

/**
 * 授权回跳后登录：从回跳地址取出 code 参数，换 token，结果发给 appHandler
 */
public class LoginFromAuthRunnable implements Runnable {

    private final BaodianService service;
    private final String redirectUri;

    LoginFromAuthRunnable(BaodianService service, String redirectUri) {
        this.service = service;
        this.redirectUri = redirectUri;
    }

    /**
     * 回跳地址中的 code 参数，没有时为 null
     */
    public static String extractCode(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            return Uri.parse(uri).getQueryParameter("code");
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    @Override
    public void run() {
        int code = service.LoginWithAuthCode(extractCode(redirectUri));
        // Read once into a local so the null check and the send use the same handler.
        Handler handler = service.appHandler;
        if (handler != null) {
            handler.sendEmptyMessage(code);
        }
    }
}
