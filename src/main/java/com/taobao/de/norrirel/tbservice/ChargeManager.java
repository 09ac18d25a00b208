/*
 * Lazily created singleton that forwards the charge page's balance, order-creation and
 * order-status calls to ApiService, and turns gateway errors into text for the user.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.utils.Constants;

import android.text.TextUtils;

/**
 * 充值中心的网关调用：查询余额、创建充值订单、查询订单状态。回调都在主线程。
 */
public class ChargeManager {

    /**
     * 未绑定支付宝的错误码
     */
    static final String ERR_NOT_BOUND_ALIPAY = "USER_NOT_BOUND_PAY_ACCOUNT";

    private static ChargeManager instance;

    private ChargeManager() {
    }

    /**
     * Synchronized so two threads asking at once still share one instance.
     */
    public static synchronized ChargeManager getInstance() {
        if (instance == null) {
            instance = new ChargeManager();
        }
        return instance;
    }

    /**
     * 查询当前用户的宝点余额
     */
    public void queryBalance(BalanceQueryListener listener) {
        ApiService.getInstance().queryUserBalance(listener);
    }

    /**
     * 为 amount 宝点创建充值订单，应答里有订单号和支付宝订单串
     */
    public void requestPay(long amount, PayCallback callback) {
        ApiService.getInstance().createChargeOrder(amount, callback);
    }

    /**
     * 查询充值订单状态（轮询用）
     */
    public void queryOrderState(String orderId, ApiService.ApiCallback<ChargeOrderInfo> callback) {
        ApiService.getInstance().getChargeOrder(orderId, callback);
    }

    /**
     * 给用户看的错误文字：有对应文案用文案，否则用网关给的信息
     */
    static String errorText(BaodianException e) {
        // Fallback order is mapped text for the error code, then the gateway message, then the
        // UNKNOWN_ERROR text; an unmapped code with an empty message yields the UNKNOWN_ERROR
        // text.
        String msg = Constants.errorMessages.get(e.getErrCode());
        if (TextUtils.isEmpty(msg)) {
            msg = e.getErrMessage();
        }
        return TextUtils.isEmpty(msg) ? Constants.errorMessages.get("UNKNOWN_ERROR") : msg;
    }
}
