/*
 * Handles a click on a BaodianPayBtnView pay button by asking the ConsumeActivity it was built
 * with to select the TYPE_SNS_COIN pay method.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.norrirel.views.BaodianPayBtnView;

import payment.ConsumeInfo.PayMethod;

/**
 * 淘金币支付按钮
 */
class SnsCoinListener implements BaodianPayBtnView.OnPayBtnClickedListener {
    private final ConsumeActivity activity;

    SnsCoinListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked(String value) {
        activity.selectPayType(PayMethod.TYPE_SNS_COIN);
    }
}
