package com.taobao.de.norrirel.tbservice;

import android.content.Intent;

import com.taobao.de.csdk.norrirel.exception.BaodianAuthExpairException;
import com.taobao.de.csdk.norrirel.exception.BaodianException;

/**
 * 充值订单创建后的回调：记下订单，拉起支付宝支付；结果回到 ChargeActivity.onActivityResult
 */
class PayCallback implements ApiService.ApiCallback<ChargeOrderInfo> {

    static final String ACTION_ALIPAY_PAY = "com.alipay.android.app.pay.ACTION_PAY";
    static final int REQUEST_ALIPAY = 10000;

    private final ChargeActivity activity;

    PayCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChargeOrderInfo info) {
        activity.hideLoading();
        activity.orderInfo = info;
        activity.orderId = info.getOrderId();
        Intent intent = new Intent(ACTION_ALIPAY_PAY);
        intent.putExtra("order_info", info.getOrderInfo());
        activity.startActivityForResult(intent, REQUEST_ALIPAY);
    }

    @Override
    public void onError(BaodianException e) {
        activity.hideLoading();
        if (e instanceof BaodianAuthExpairException) {
            activity.logout();
        } else if (ChargeManager.ERR_NOT_BOUND_ALIPAY.equals(e.getErrCode())) {
            activity.goBindAlipay();
        } else {
            activity.showToast(ChargeManager.errorText(e));
        }
    }
}
