/*
 * Runnable that starts the balance query once the charge page has opened.
 */
package com.taobao.de.norrirel.tbservice;

/**
 * 页面打开后查询余额
 */
class InitQueryTask implements Runnable {

    private final ChargeActivity activity;

    InitQueryTask(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryBalance();
    }
}
