/*
 * Runnable posted once the result dialog appears; when it runs it closes the charge page through
 * closeCharge.
 */
package com.taobao.de.norrirel.tbservice;

/**
 * 结果弹窗显示一段时间后自动关闭充值页
 */
class DismissResultTask implements Runnable {

    private final ChargeActivity activity;

    DismissResultTask(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeCharge();
    }
}
