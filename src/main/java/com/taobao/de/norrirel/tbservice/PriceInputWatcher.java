/*
 * Routes both a tap on the price input and every change of its value through changeAmount, so
 * either event makes that number the current charge amount.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.norrirel.views.BaodianPriceInfoFieldView;

/**
 * 输入框里的充值宝点数作为当前充值数
 */
class PriceInputWatcher implements BaodianPriceInfoFieldView.BaodianPriceInputWatcher {

    private final ChargeActivity activity;

    PriceInputWatcher(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPriceInputClicked(long price) {
        ChargeActivity.changeAmount(activity, price);
    }

    @Override
    public void onPriceInputChanged(long price) {
        ChargeActivity.changeAmount(activity, price);
    }
}
