package com.taobao.de.aligame.base;

/**
 * Single action. checkNetwork runs it on the UI thread when offline.
 */
public interface Callback {
    void run();
}
