/*
 * Mirrors the follow-Alipay checkbox into ConsumeActivity.followPrompted, which decides whether
 * the result OK button follows first.
 */
package com.taobao.de.norrirel.tbservice;

import android.widget.CompoundButton;

/**
 * 关注支付宝的勾选框
 */
class FollowCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ConsumeActivity activity;

    FollowCheckChangeListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.followPrompted = isChecked;
    }
}
