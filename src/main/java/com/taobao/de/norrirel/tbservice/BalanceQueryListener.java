/*
 * Handles the charge page's balance reply by storing the user info, refreshing the balance and
 * sending a user without a bound Alipay account to bind one. An error logs the user out when auth
 * has expired and shows a toast otherwise.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.csdk.norrirel.exception.BaodianAuthExpairException;
import com.taobao.de.csdk.norrirel.exception.BaodianException;

/**
 * 充值页余额查询的回调：填好余额信息；没有绑定支付宝时去绑定
 */
class BalanceQueryListener implements ApiService.ApiCallback<PayDialogFragment> {

    private final ChargeActivity activity;

    BalanceQueryListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayDialogFragment result) {
        activity.hideLoading();
        // Stored before onBalanceLoaded so that call can read the new balance.
        activity.payInfo = result;
        activity.onBalanceLoaded();
        if (!result.isAlipayBound()) {
            activity.goBindAlipay();
        }
    }

    @Override
    public void onError(BaodianException e) {
        activity.hideLoading();
        if (e instanceof BaodianAuthExpairException) {
            activity.logout();
        } else {
            activity.showToast(ChargeManager.errorText(e));
        }
    }
}
