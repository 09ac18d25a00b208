package com.taobao.de.csdk.aligame.model;

import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.taobao.de.csdk.aligame.exception.BaodianAuthExpairException;
import com.taobao.de.csdk.aligame.exception.BaodianException;
import com.taobao.de.csdk.aligame.exception.BaodianExceptionInfo;

public abstract class BaodianRspBase extends TopErrorRsp {

    public BaodianRspBase() {
        super();
    }

    public boolean isDataValid() {
        return true;
    }

    /**
     * This overload is picked when the static type is BaodianRspBase. It rejects a null response,
     * then checks the TOP error state through the TopErrorRsp overload.
     */
    public static void checkRspException(BaodianRspBase rsp) throws BaodianException {
        if (rsp == null) {
            BaodianExceptionInfo errInfo = BaodianExceptionInfo.BE_RSP_ERR_IS_NULL;
            throw new BaodianException(errInfo.getErrCode(), errInfo.toString());
        }
        checkRspException((TopErrorRsp) rsp);
    }

    public static void checkRspException(TopErrorRsp rsp) throws BaodianException {
        // Auth expiry is tested before general success, so an expired session throws
        // BaodianAuthExpairException instead of a plain BaodianException.
        if (rsp.isAuthInvalide()) {
            throw new BaodianAuthExpairException();
        }
        if (!rsp.isTopSuccess()) {
            throw new BaodianException(rsp.getRspErrCode(), rsp.getRspErrMsg());
        }
    }
}
