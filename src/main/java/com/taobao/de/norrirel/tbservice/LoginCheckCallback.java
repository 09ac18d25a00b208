/*
 * Callback run when the network check fails; it switches the consume screen to its no-network
 * view.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.norrirel.base.Callback;

/**
 * 没有网络时显示网络未连接的提示
 */
class LoginCheckCallback implements Callback {
    private final ConsumeActivity activity;

    LoginCheckCallback(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNoNetwork();
    }
}
