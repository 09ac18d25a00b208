/*
 * Once a charge order is created, stores it on the activity and launches the Alipay pay activity
 * with the order string. An error logs the user out, sends the user to bind Alipay, or shows a
 * toast.
 */
package com.taobao.de.norrirel.tbservice;

import android.content.Intent;

import com.taobao.de.csdk.norrirel.exception.BaodianAuthExpairException;
import com.taobao.de.csdk.norrirel.exception.BaodianException;

/**
 * 充值订单创建后的回调：记下订单，拉起支付宝支付；结果回到 ChargeActivity.onActivityResult
 */
class PayCallback implements ApiService.ApiCallback<ChargeOrderInfo> {

    private final ChargeActivity activity;

    PayCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChargeOrderInfo info) {
        activity.hideLoading();
        // Both values are kept on the activity so the result handler knows which order to check.
        activity.orderInfo = info;
        activity.orderId = info.getOrderId();
        Intent intent = new Intent(AlipayPayCallback.ACTION_PAY);
        intent.putExtra(AlipayPayCallback.EXTRA_ORDER_INFO, info.getOrderInfo());
        activity.startActivityForResult(intent, AlipayPayCallback.REQUEST_CODE);
    }

    @Override
    public void onError(BaodianException e) {
        activity.hideLoading();
        // Auth expiry is tested before the error code, so it wins even when the code is the
        // not-bound one.
        if (e instanceof BaodianAuthExpairException) {
            activity.logout();
        } else if (ChargeManager.ERR_NOT_BOUND_ALIPAY.equals(e.getErrCode())) {
            activity.goBindAlipay();
        } else {
            activity.showToast(ChargeManager.errorText(e));
        }
    }
}
