/*
 * Runs Request tasks on one background thread, one at a time, in the order they were submitted. A
 * process-wide instance is handed out, and once that instance has been shut down, getInstance
 * replaces it.
 */
package com.taobao.de.norrirel.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求调度器。shutdown 之后 getInstance 返回一个新的可用实例。
 */
public class RequestExecutor {

    private static RequestExecutor instance;

    /**
     * A single-thread executor, so requests never overlap and keep their submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private RequestExecutor() {
    }

    public static synchronized RequestExecutor getInstance() {
        // A shut-down instance cannot accept work. Callers still holding the old reference get
        // rejections, while new getInstance calls get a fresh executor.
        if (instance == null || instance.executor.isShutdown()) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    /**
     * 已 shutdown 时抛出 RejectedExecutionException
     */
    public void execute(Request request) {
        executor.execute(request);
    }

    public void shutdown() {
        // Tasks already queued still run. Only new submissions are refused.
        executor.shutdown();
    }
}
