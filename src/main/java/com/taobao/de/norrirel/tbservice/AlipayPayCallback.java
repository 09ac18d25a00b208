/*
 * Callback for the order-create call made by ApiService.payAlipay. Both outcomes first hide the
 * activity's loading view. Success fires an implicit ACTION_PAY intent carrying the order string.
 * Any failure shows result 2002 and records a failed "Alipay" consume with zero amounts.
 * AlipayOrder is the response model, read from the baodian_alipay_order_create_response object.
 */
package com.taobao.de.norrirel.tbservice;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.model.BaodianRspBase;

import org.json.JSONObject;

/**
 * 支付宝订单的应答：带着订单串启动支付宝（请求码 10000，结果在 ConsumeActivity.onActivityResult）；
 * 下单失败或没有支付宝时显示支付失败
 */
class AlipayPayCallback implements ApiService.ApiCallback<AlipayPayCallback.AlipayOrder> {
    static final String ACTION_PAY = "com.alipay.android.app.pay.ACTION_PAY";
    static final String EXTRA_ORDER_INFO = "order_info";
    static final int REQUEST_CODE = 10000;

    private final ConsumeActivity activity;

    AlipayPayCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AlipayOrder response) {
        activity.hideLoading();
        try {
            Intent intent = new Intent(ACTION_PAY).putExtra(EXTRA_ORDER_INFO, response.orderInfo);
            // ConsumeActivity.onActivityResult has to match this request code to pick up the
            // payment result.
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            fail();
        }
    }

    @Override
    public void onError(BaodianException e) {
        activity.hideLoading();
        fail();
    }

    private void fail() {
        // Both failure paths share this method, so the shown result and the recorded consume
        // always agree.
        activity.showResult(2002, null, null);
        activity.recordConsume("Alipay", 0, 0, false);
    }

    /**
     * 支付宝订单：交给支付宝的订单串
     */
    static class AlipayOrder extends BaodianRspBase {
        String orderInfo;

        AlipayOrder(JSONObject json) {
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
            return "baodian_alipay_order_create_response";
        }

        @Override
        public boolean isBzSuccess() {
            // A null or an empty order string both count as failure, so checkRspException rejects
            // a reply with nothing to hand over.
            return orderInfo != null && orderInfo.length() > 0;
        }

        @Override
        protected boolean isHasResonseTitle() {
            return true;
        }

        @Override
        protected void parseBzBean(JSONObject json) {
            if (json != null) {
                // optString returns "" for a missing key, so availability comes down to whether
                // the string has content.
                orderInfo = json.optString("order_info");
                setIsAvailable(orderInfo.length() > 0);
            }
        }
    }
}
