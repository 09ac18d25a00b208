/*
 * Passes the value the clicked pay button reports straight to selectPayType, so that value is the
 * pay type used.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.norrirel.views.BaodianPayBtnView;

/**
 * 消费界面的支付按钮：按按钮的支付类型支付
 */
class PayBtnListener implements BaodianPayBtnView.OnPayBtnClickedListener {
    private final ConsumeActivity activity;

    PayBtnListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked(String value) {
        activity.selectPayType(value);
    }
}
