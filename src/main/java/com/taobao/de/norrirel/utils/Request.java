package com.taobao.de.norrirel.utils;

/**
 * 交给 RequestExecutor 在后台线程执行的请求
 */
public abstract class Request implements Runnable {
}
