/*
 * Handles the reply to a typed payment. A reply with success false takes the same path as an
 * error: it shows result 2002 and records a failed consume.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.model.TokenBean;

import payment.ConsumeInfo.PayMethod;

/**
 * 按类型支付的应答：成功时记账并显示成功（有积分时显示积分），失败时记账并显示失败
 */
class PayTypeCallback implements ApiService.ApiCallback<CreditResult> {
    private final ConsumeActivity activity;
    private final String payType;

    PayTypeCallback(ConsumeActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onSuccess(CreditResult response) {
        activity.hideLoading();
        // A delivered reply can still report that the payment failed.
        if (!response.isBzSuccess()) {
            fail();
            return;
        }
        record(true);
        activity.showCreditResult(response);
    }

    @Override
    public void onError(BaodianException e) {
        activity.hideLoading();
        fail();
    }

    private void fail() {
        activity.showResult(2002, null, null);
        record(false);
    }

    /**
     * 淘金币、天猫积分记所用的数量；信用支付把缺额（shortage）记为借款
     */
    private void record(boolean success) {
        TokenBean token = activity.tokenBean;
        // The default is the activity amount, but coin and Tmall payments record their own
        // consumed quantity; TYPE_TMALL, for example, records token.getTmallConsume(). The loan
        // value is passed for every pay type.
        int price = activity.amount;
        if (PayMethod.TYPE_SNS_COIN.equals(payType)) {
            price = token.getSnsConsume();
        } else if (PayMethod.TYPE_TMALL.equals(payType)) {
            price = token.getTmallConsume();
        }
        activity.recordConsume(payType, price, token.getLoan(), success);
    }
}
