/*
 * Background login: calls BaodianService.login with BAODIAN_AUTH_TYPE_TAOBAO on the thread that
 * runs it. It then sends the integer result as the what of an empty message to appHandler,
 * skipping delivery when no handler is set.
 */
package com.taobao.de.norrirel.service;

import android.os.Handler;

/**
 * 后台登录：BaodianService.login 的结果发给 appHandler
 */
public class LoginAsyncRunnable implements Runnable {

    private final BaodianService service;

    LoginAsyncRunnable(BaodianService service) {
        this.service = service;
    }

    @Override
    public void run() {
        int code = service.login(BaodianService.BAODIAN_AUTH_TYPE_TAOBAO);
        // appHandler is read once into a local, so the null check and the send use the same
        // reference.
        Handler handler = service.appHandler;
        if (handler != null) {
            handler.sendEmptyMessage(code);
        }
    }
}
