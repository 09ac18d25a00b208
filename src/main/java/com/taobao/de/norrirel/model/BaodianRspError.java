/*
 * Response type that never reads a body. The code-and-message constructor skips parsing, so the
 * success flag stays false and checkRspException throws with the given values. When the code is
 * "27" it throws the auth-expired exception instead; "53" is not rewritten here.
 */
package com.taobao.de.norrirel.model;

import org.json.JSONObject;

public class BaodianRspError extends BaodianRspBase {
    public BaodianRspError(JSONObject jo) {
        super(jo);
    }

    public BaodianRspError(String code, String msg) {
        this.topRspErrCode = code;
        this.topRspErrMsg = msg;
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
    protected String getTopResponseTitle() {
        return null;
    }

    @Override
    public boolean isBzSuccess() {
        return false;
    }

    @Override
    protected boolean isHasResonseTitle() {
        return false;
    }

    @Override
    protected void parseBzBean(JSONObject jo) {
    }
}
