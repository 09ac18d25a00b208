/*
 * Keeps the application context of whatever is passed, or null when null is passed, so the static
 * reference holds no Activity.
 */
package com.taobao.de.norrirel.utils;

import android.content.Context;

/**
 * 保存应用的 Context
 */
public class AppHelper {

    private static Context appContext;

    private AppHelper() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }
}
