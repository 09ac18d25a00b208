/*
 * Charge button that pays when canPay accepts the current amount, and otherwise turns on the price
 * field's alert asking for an amount.
 */
package com.taobao.de.norrirel.tbservice;

import android.view.View;

/**
 * 充值按钮：数额有效就下单，否则提示选择或输入充值数
 */
class PayClickListener implements View.OnClickListener {

    private final ChargeActivity activity;

    PayClickListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canPay()) {
            activity.pay();
        } else {
            activity.priceInfoField.isShowSubmitAlter(true);
        }
    }
}
