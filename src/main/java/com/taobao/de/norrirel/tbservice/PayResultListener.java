/*
 * Result OK button on the consume screen that calls followAlipayIfPrompted first and then finish,
 * so the follow step runs before the activity closes.
 */
package com.taobao.de.norrirel.tbservice;

import android.view.View;

/**
 * 支付结果的确定按钮：勾选了关注支付宝时先关注，然后关闭消费界面
 */
class PayResultListener implements View.OnClickListener {
    private final ConsumeActivity activity;

    PayResultListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.followAlipayIfPrompted();
        activity.finish();
    }
}
