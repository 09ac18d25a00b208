/*
 * OK button of the result dialog; it closes the charge page through closeCharge, the same call
 * DismissResultTask makes after its delay.
 */
package com.taobao.de.norrirel.tbservice;

import android.view.View;

/**
 * 结果弹窗的确定按钮：关闭充值页
 */
class ResultConfirmListener implements View.OnClickListener {

    private final ChargeActivity activity;

    ResultConfirmListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeCharge();
    }
}
