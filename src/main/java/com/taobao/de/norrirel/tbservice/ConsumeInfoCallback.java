package com.taobao.de.norrirel.tbservice;

/**
 * 消费信息就绪的回调
 */
interface ConsumeInfoCallback {
}
