/*
 * Runnable wrapper that runs a Callback on whatever thread executes it, and does nothing when the
 * callback is null.
 */
package com.taobao.de.norrirel.base;

/**
 * 在界面线程执行 checkNetwork 的回调
 */
public class CallbackRunnable implements Runnable {

    private final Callback callback;

    public CallbackRunnable(BaseActivity activity, Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.run();
        }
    }
}
