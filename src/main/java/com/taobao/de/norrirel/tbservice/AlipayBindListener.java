/*
 * Click listener that hands the bind-prompt button press to ConsumeActivity.openAlipayBinding,
 * keeping the navigation in the activity.
 */
package com.taobao.de.norrirel.tbservice;

import android.view.View;

/**
 * 未绑定支付宝提示的按钮：打开绑定支付宝页面
 */
class AlipayBindListener implements View.OnClickListener {
    private final ConsumeActivity activity;

    AlipayBindListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAlipayBinding();
    }
}
