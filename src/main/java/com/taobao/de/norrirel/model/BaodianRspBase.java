/*
 * Shared parser for service responses wrapped in a top-level object. parseBean first looks for an
 * error_response object and records its codes. Otherwise it finds the body, either nested under a
 * key named by the subclass or the whole object, and hands it to the subclass's parseBzBean, where
 * subclasses mark themselves available. checkRspException turns the recorded state into exceptions
 * for callers. The fields have no initializers, so values assigned while the superclass
 * constructor parses are kept; adding an initializer would overwrite them after parsing.
 */
package com.taobao.de.norrirel.model;

import android.text.TextUtils;

import com.taobao.de.norrirel.utils.Constants.ErrorCode;
import com.taobao.de.norrirel.utils.LogUtils;

import com.taobao.de.csdk.norrirel.exception.BaodianAuthExpairException;
import com.taobao.de.csdk.norrirel.exception.BaodianException;

import org.json.JSONObject;

public abstract class BaodianRspBase extends BaseBean implements
        IBaodianRspErrorInfo {

    protected static final String TOP_RESPONSE_BASE_TAG_MSG = "msg";
    protected static final String TOP_RESPONSE_BASE_TAG_CODE = "code";
    protected static final String TOP_RESPONSE_BASE_TAG_SUB_MSG = "sub_msg";
    protected static final String TOP_RESPONSE_BASE_TAG_SUB_CODE = "sub_code";
    protected static final String TOP_RESPONSE_BASE_TAG_ERROR_RESPONSE = "error_response";
    /**
     * normalizeErrCode rewrites this code to INVALID_TOKEN_ERROR_CODE, so both codes lead to the
     * auth-expired path.
     */
    public static final String SECURITY_ERROR_CODE = "53";
    public static final String INVALID_TOKEN_ERROR_CODE = "27";
    public static final String INVALID_TOKEN_ERROR_MSG = "Invalid session";
    protected boolean isTopRspSuccess;
    protected String topRspErrCode;
    protected String topRspErrMsg;
    private String subErrCode;
    private String subErrMsg;

    public BaodianRspBase() {
        super();
    }

    public BaodianRspBase(JSONObject jo) {
        super(jo);
    }

    public BaodianRspBase(JSONObject jo, String extra) {
        super(jo, extra);
    }

    /**
     * An empty or null code becomes null, "53" becomes "27", and any other code is kept as it is.
     */
    private String normalizeErrCode(String inErr) {
        if (TextUtils.isEmpty(inErr))
            return null;
        if (inErr.equals(SECURITY_ERROR_CODE))
            return INVALID_TOKEN_ERROR_CODE;
        return inErr;
    }

    /**
     * Checks run in this order: null response, invalid session (BaodianAuthExpairException), top-level error,
     * then unavailable body. The session check must come first because an invalid session is also
     * a top-level failure.
     */
    public static void checkRspException(BaodianRspBase rspObj)
            throws BaodianException {
        if (rspObj == null) {
            ErrorCode code = ErrorCode.BE_RSP_ERR_IS_NULL;
            throw new BaodianException(code.getErrCode(), code.toString());
        }
        if (rspObj.isAuthInvalide()) {
            throw new BaodianAuthExpairException();
        }
        if (!rspObj.isTopSuccess()) {
            throw new BaodianException(rspObj.getRspErrCode(),
                    rspObj.getRspErrMsg());
        }
        if (!rspObj.isAvailable()) {
            ErrorCode code = ErrorCode.BE_RSP_ERR_RSP_IS_INVALID;
            throw new BaodianException(code.getErrCode(), code.toString());
        }
    }

    /**
     * Prefers the sub code when it is non-empty; optString stores an empty string for a missing
     * sub_code, so the top code is used then. Example: code "27" without sub_code returns "27".
     */
    public String getRspErrCode() {
        if (!TextUtils.isEmpty(subErrCode)) {
            return subErrCode;
        }

        return topRspErrCode;
    }

    public String getRspErrMsg() {
        if (!TextUtils.isEmpty(subErrMsg)) {
            return subErrMsg;
        }
        return topRspErrMsg;
    }

    @Override
    public String getTopErrCode() {
        return topRspErrCode;
    }

    @Override
    public String getTopErrMsg() {
        return topRspErrMsg;
    }

    protected abstract String getTopResponseTitle();

    public String getTopRspSubErrCode() {
        return subErrCode;
    }

    public String getTopRspSubErrMsg() {
        return subErrMsg;
    }

    /**
     * True only for a failed top-level response whose code, after normalization, is "27"; it
     * writes a log line each time it finds that.
     */
    public boolean isAuthInvalide() {
        boolean isAuthInvalide = !isTopSuccess()
                && !TextUtils.isEmpty(getTopErrCode())
                && getTopErrCode().equals(INVALID_TOKEN_ERROR_CODE);
        if (isAuthInvalide)
            LogUtils.log("授权失败或者过期");
        return isAuthInvalide;
    }

    protected abstract boolean isHasResonseTitle();

    @Override
    public boolean isTopSuccess() {
        return isTopRspSuccess;
    }

    @Override
    protected void parseBean(JSONObject jo) {
        // Any error_response object marks failure, even one without a code, in which case the code
        // becomes null.
        JSONObject obj = jo.optJSONObject(TOP_RESPONSE_BASE_TAG_ERROR_RESPONSE);
        if (obj != null) {
            isTopRspSuccess = false;
            topRspErrCode = normalizeErrCode(obj
                    .optString(TOP_RESPONSE_BASE_TAG_CODE));
            topRspErrMsg = obj.optString(TOP_RESPONSE_BASE_TAG_MSG);
            subErrCode = obj.optString(TOP_RESPONSE_BASE_TAG_SUB_CODE);
            subErrMsg = obj.optString(TOP_RESPONSE_BASE_TAG_SUB_MSG);
        } else {
            isTopRspSuccess = true;
        }
        // On failure no body is read, so isAvailable stays false.
        if (isTopRspSuccess) {
            if (isHasResonseTitle()) {
                obj = jo.optJSONObject(getTopResponseTitle());
            } else {
                obj = jo;
            }
            // A missing body leaves the model unavailable, which checkRspException reports as an
            // invalid response.
            if (obj != null) {
                parseBzBean(obj);
            }
        }
    }

    protected abstract void parseBzBean(JSONObject jo);
}
