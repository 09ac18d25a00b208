/*
 * Serves as both the timer's task and the callback for the status query. Each tick queries the
 * order unless polling has stopped. A PAID reply stops polling and shows result 1, and a CLOSED
 * reply shows result 2.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.csdk.norrirel.exception.BaodianException;

/**
 * 轮询一次充值订单状态。到账显示成功，订单关闭显示失败；其余（等待中、查询出错）继续轮询，
 * 直到倒计时结束。
 */
class PollOrderTask implements Runnable, ApiService.ApiCallback<ChargeOrderInfo> {

    private final ChargeActivity activity;
    private final String orderNo;

    PollOrderTask(ChargeActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        // A null pollTimer means polling was stopped, so the query is skipped.
        if (activity.pollTimer == null) {
            return;
        }
        ChargeManager.getInstance().queryOrderState(orderNo, this);
    }

    @Override
    public void onSuccess(ChargeOrderInfo info) {
        // 轮询已停止（已有结果、超时或页面暂停）后到达的应答不再处理
        if (activity.pollTimer == null || activity.isFinishing()) {
            return;
        }
        if (info.isPaid()) {
            activity.stopPolling();
            ChargeActivity.showResult(activity, 1);
        } else if (info.isClosed()) {
            activity.stopPolling();
            ChargeActivity.showResult(activity, 2);
        }
    }

    /**
     * Errors are ignored and the next tick simply queries again.
     */
    @Override
    public void onError(BaodianException e) {
    }
}
