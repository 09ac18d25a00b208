/*
 * Turns the login code of the auth page into UI action: success closes the page, any other code
 * leaves it open with an error.
 */
package com.taobao.de.norrirel.auth;

import com.taobao.de.norrirel.service.BaodianService;

/**
 * 授权页登录结果：成功时以 1001 关闭授权页（onDestroy 把结果发给 appHandler），失败时提示并留在页面上
 */
public class AuthCallback {

    private final AuthWapActivity activity;

    public AuthCallback(AuthWapActivity activity) {
        this.activity = activity;
    }

    /**
     * 在界面线程调用
     */
    public void onResult(int code) {
        // Every other code, 1003 and 1006 included, keeps the page open for another try.
        if (code == BaodianService.LOGIN_SUCCESS) {
            activity.finishWithResult(code);
        } else {
            activity.hideLoading();
            activity.showNetworkError();
        }
    }
}
