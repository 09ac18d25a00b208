/*
 * Runs the OAuth handshake with a companion app through an activity result. auth() sends a signed
 * request intent to that app. The app's answer intent is later passed to authRequest, which maps
 * it to an int outcome and stores a returned token through LWAuthManager. removeAuth hands the
 * clearing of stored credentials to the same manager. auth needs LWAuthManager to already hold
 * auth info, since it reads the client id and secret from it.
 */
package com.selrovel.opensdk.service.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selrovel.opensdk.auth.AbstractLWAuthInfo;
import com.selrovel.opensdk.auth.LWAuthManager;
import com.selrovel.opensdk.net.BaseService;
import com.selrovel.opensdk.service.LWOpenApiOAuthService;
import com.selrovel.opensdk.utils.GMStringUtil;

public class LWOpenApiOAuthServiceImpl extends BaseService implements LWOpenApiOAuthService {

    private final String OAUTH_STATUS = "oauthStatus";

    private final String OAUTH_SUCCESS = "success";

    private final String OAUTH_CANCELED = "canceled";

    @Override
    public void auth(Activity activity, int request_code, int result_code) {
        AbstractLWAuthInfo authInfo = LWAuthManager.getInstance().getAuthInfo();
        // A single timestamp is used both for the "t" extra and inside the signature, so the
        // receiving side can recompute the sign from client id, secret and t.
        long t = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.putExtra("client_id", authInfo.getClientID());
        intent.putExtra("t", String.valueOf(t));
        // The signature is the MD5 of the concatenation of client id, client secret and the
        // millisecond timestamp, in that order.
        intent.putExtra("sign", GMStringUtil.MD5(String.valueOf(authInfo.getClientID()) + authInfo.getClientSecret() + t));
        // result_code travels as an extra, while request_code goes to startActivityForResult. The
        // caller matches the reply in onActivityResult with request_code.
        intent.putExtra("result_code", result_code);
        intent.putExtra("SDK_VERSION", "1.1");
        intent.setAction("com.selrovel.com.game.oauth");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse("oauth://www.selrovel.com/game/oauth");
        intent.setData(uri);
        activity.startActivityForResult(intent, request_code);
    }

    @Override
    public int authRequest(Intent intent) {
        // 1: authorized, 2: canceled or token not accepted, 0: failure
        int result = 2;
        try {
            String status = intent.getStringExtra(OAUTH_STATUS);
            String token = intent.getStringExtra("token");
            // Example: status "success" with an empty token leaves result at 2, and so does a
            // token that verifyAndSaveAuthInfo rejects.
            if (OAUTH_SUCCESS.equals(status)) {
                if (!TextUtils.isEmpty(token)) {
                    if (LWAuthManager.getInstance().verifyAndSaveAuthInfo(token)) {
                        result = 1;
                    }
                }
            } else if (!OAUTH_CANCELED.equals(status)) {
                // Any status other than success or canceled, including a missing (null) status
                // extra, counts as failure.
                result = 0;
            }
        } catch (Exception e) {
            // A null intent throws NullPointerException at getStringExtra and ends here as 0.
            result = 0;
        }
        return result;
    }

    @Override
    public void removeAuth() {
        LWAuthManager.getInstance().remoteAuth();
    }
}
