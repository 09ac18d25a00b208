/*
 * Writes to android.util.Log under one tag, but only while a shared switch is on. Each level
 * method checks the switch before logging.
 */
package com.taobao.de.norrirel.utils;

import android.util.Log;

/**
 * 日志工具：android.util.Log，由开关控制（BaodianService.showLog），默认关闭
 */
public class LogUtils {

    private static final String TAG = "Baodian";

    /**
     * volatile, so a switch flipped on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean enabled;

    private LogUtils() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" before it is passed to Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
