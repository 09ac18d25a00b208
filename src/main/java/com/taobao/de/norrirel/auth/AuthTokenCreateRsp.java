/*
 * Response model for the auth-code-to-token call. BaodianRspBase unwraps the
 * top_auth_token_create_response object and hands it to parseBzBean, which parses the nested
 * token_result text into a second JSONObject. Success depends only on whether that inner parse
 * worked, so the model carries no business error code or message.
 */
package com.taobao.de.norrirel.auth;

import com.taobao.de.norrirel.model.BaodianRspBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权码换 token 的应答（top_auth_token_create_response），token_result 是 token 的 JSON 串
 */
public class AuthTokenCreateRsp extends BaodianRspBase {

    public static final String METHOD = "taobao.top.auth.token.create";

    private JSONObject tokenResult;

    public AuthTokenCreateRsp(JSONObject json) {
        super(json);
    }

    @Override
    protected String getTopResponseTitle() {
        return "top_auth_token_create_response";
    }

    @Override
    protected boolean isHasResonseTitle() {
        return true;
    }

    @Override
    protected void parseBzBean(JSONObject json) {
        // token_result holds JSON as a string, not as an object, so it needs a second parse. A
        // missing key gives null and leaves the model unavailable.
        String text = json.optString("token_result", null);
        if (text == null) {
            return;
        }
        try {
            tokenResult = new JSONObject(text);
            setIsAvailable(true);
        } catch (JSONException e) {
            tokenResult = null;
        }
    }

    public JSONObject getTokenResult() {
        return tokenResult;
    }

    @Override
    public String getBzErrCode() {
        return null;
    }

    @Override
    public String getBzErrMsg() {
        return null;
    }

    @Override
    public boolean isBzSuccess() {
        return tokenResult != null;
    }
}
