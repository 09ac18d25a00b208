/*
 * Handles the consume screen's balance reply by storing it as payDialog and showing the pay
 * methods. An error marks the consume failed with code 2002 and shows either the no-network view
 * or the gateway message.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.utils.Constants.ErrorCode;

/**
 * 消费信息（用户余额）的应答：保存到消费界面后显示支付方式；出错时消费失败，显示错误
 */
class ConsumeInfoRequestCallback implements ApiService.ApiCallback<PayDialogFragment> {
    private final ConsumeActivity activity;

    ConsumeInfoRequestCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayDialogFragment response) {
        activity.hideLoading();
        activity.payDialog = response;
        activity.showPayMethod();
    }

    @Override
    public void onError(BaodianException e) {
        activity.hideLoading();
        // Set first so the code is already in place when the user closes the error.
        activity.resultCode = 2002;
        if (ErrorCode.BE_NETWORK_ERROR.getErrCode().equals(e.getErrCode())) {
            activity.showNoNetwork();
        } else {
            activity.showError(e.getErrMessage());
        }
    }
}
