/*
 * Models a charge order reply. A non-empty order_id is the single test for both availability and
 * business success, and the status string drives isPaid and isClosed while polling.
 */
package com.taobao.de.norrirel.tbservice;

import android.text.TextUtils;

import com.taobao.de.norrirel.model.BaodianRspBase;

import org.json.JSONObject;

/**
 * 充值订单：订单号、交给支付宝的订单串和订单状态。创建订单和查询订单状态的应答都解析成它，
 * 应答标题随构造传入。
 */
public class ChargeOrderInfo extends BaodianRspBase {

    /**
     * 已到账
     */
    public static final String STATUS_PAID = "PAID";
    /**
     * 订单关闭，充值失败
     */
    public static final String STATUS_CLOSED = "CLOSED";

    private String orderId;
    private String orderInfo;
    private String status;

    public ChargeOrderInfo(JSONObject jo, String responseTitle) {
        super(jo, responseTitle);
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * 支付宝订单串
     */
    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * Any status other than PAID or CLOSED counts as still pending, so both checks return false
     * and polling carries on.
     */
    public boolean isPaid() {
        return STATUS_PAID.equals(status);
    }

    public boolean isClosed() {
        return STATUS_CLOSED.equals(status);
    }

    @Override
    public String getBzErrCode() {
        return null;
    }

    @Override
    public String getBzErrMsg() {
        return null;
    }

    @Override
    public boolean isBzSuccess() {
        return !TextUtils.isEmpty(orderId);
    }

    @Override
    protected String getTopResponseTitle() {
        // The wrapper title comes from the inherited extra field rather than a constant, so it can
        // differ per instance.
        return extra;
    }

    @Override
    protected boolean isHasResonseTitle() {
        return true;
    }

    @Override
    protected void parseBzBean(JSONObject jo) {
        if (jo != null) {
            // Null fallbacks keep missing keys null rather than an empty string, and the order_id
            // check below treats absent and empty alike.
            orderId = jo.optString("order_id", null);
            orderInfo = jo.optString("order_info", null);
            status = jo.optString("status", null);
            setIsAvailable(!TextUtils.isEmpty(orderId));
        }
    }
}
