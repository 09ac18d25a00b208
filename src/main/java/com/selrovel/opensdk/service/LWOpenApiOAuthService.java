/*
 * Client sign-in for the social service: start it, read its result Intent, and drop the stored
 * authorization.
 */
package com.selrovel.opensdk.service;

import android.app.Activity;
import android.content.Intent;

public interface LWOpenApiOAuthService {

    /**
     * 启动来往客户端授权，结果回到 activity 的 onActivityResult
     */
    void auth(Activity activity, int request_code, int result_code);

    /**
     * 处理授权结果：1 成功，2 取消，0 出错
     */
    int authRequest(Intent intent);

    void removeAuth();
}
