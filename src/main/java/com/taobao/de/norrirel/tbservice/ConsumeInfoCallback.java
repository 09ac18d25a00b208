package com.taobao.de.norrirel.tbservice;

import payment.ConsumeInfo;

/**
 * 消费信息就绪的回调
 */
interface ConsumeInfoCallback {
    void onConsumeInfo(ConsumeInfo info);
}
