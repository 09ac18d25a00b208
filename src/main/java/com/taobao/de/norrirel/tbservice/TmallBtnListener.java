/*
 * Handles a click on a plain Android view by asking the ConsumeActivity it was built with to
 * select the TYPE_TMALL pay method.
 */
package com.taobao.de.norrirel.tbservice;

import android.view.View;

import payment.ConsumeInfo.PayMethod;

/**
 * 天猫积分支付界面的确认按钮
 */
class TmallBtnListener implements View.OnClickListener {
    private final ConsumeActivity activity;

    TmallBtnListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType(PayMethod.TYPE_TMALL);
    }
}
