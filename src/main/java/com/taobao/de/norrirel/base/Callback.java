/*
 * No-argument action that BaseActivity.checkNetwork wraps in a CallbackRunnable when offline.
 */
package com.taobao.de.norrirel.base;

public interface Callback {
    void run();
}
