/*
 * Parses the consume-pay reply under baodian_consume_pay_response. Business success comes solely
 * from the success flag, and credits and creditLabel carry the points earned for the result
 * screen.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.norrirel.model.BaodianRspBase;

import org.json.JSONObject;

/**
 * 按类型支付（宝点、信用、淘金币、天猫积分）的应答：是否支付成功，以及本次获得的积分数和积分名称
 */
public class CreditResult extends BaodianRspBase {
    boolean success;
    int credits;
    String creditLabel;

    public CreditResult(JSONObject json) {
        super(json);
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
        return "baodian_consume_pay_response";
    }

    @Override
    public boolean isBzSuccess() {
        return success;
    }

    @Override
    protected boolean isHasResonseTitle() {
        return true;
    }

    @Override
    protected void parseBzBean(JSONObject json) {
        if (json != null) {
            success = json.optBoolean("success");
            credits = json.optInt("credits");
            creditLabel = json.optString("credit_label");
            // Available whenever a body exists, even with success false, so availability and
            // business success stay separate.
            setIsAvailable(true);
        }
    }
}
