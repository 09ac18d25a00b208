/*
 * Runnable handed to ApiService.init and run on the caller's thread before init returns. It only
 * logs readiness, naming the app key from the service's client info.
 */
package com.taobao.de.norrirel.service;

import com.taobao.de.norrirel.utils.LogUtils;

/**
 * ApiService.init 完成后执行
 */
public class InitCallback implements Runnable {

    private final BaodianService service;

    InitCallback(BaodianService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LogUtils.log("ApiService ready for " + service.getClinetInfo().getAppkey());
    }
}
