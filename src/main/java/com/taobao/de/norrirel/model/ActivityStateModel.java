/*
 * Security-token apply response: the body under de_activity_securitytoken_apply_response supplies
 * a result flag that becomes the business success value.
 */
package com.taobao.de.norrirel.model;

import org.json.JSONObject;

public class ActivityStateModel extends BaodianRspBase {
    private boolean result;

    public ActivityStateModel(JSONObject jo) {
        super(jo);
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
        return "de_activity_securitytoken_apply_response";
    }

    @Override
    public boolean isBzSuccess() {
        return result;
    }

    @Override
    protected boolean isHasResonseTitle() {
        return true;
    }

    @Override
    protected void parseBzBean(JSONObject jo) {
        if (jo != null) {
            // A missing result key reads as false, but the model is still marked available because
            // a body object was present.
            result = jo.optBoolean("result");
            setIsAvailable(true);
        }
    }
}
