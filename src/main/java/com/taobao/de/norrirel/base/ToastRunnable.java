/*
 * Runnable that shows a short toast with fixed text. A toast needs a looper thread, so this is
 * built to be posted to the UI thread.
 */
package com.taobao.de.norrirel.base;

import android.widget.Toast;

/**
 * 在界面线程显示一条提示
 */
public class ToastRunnable implements Runnable {

    private final BaseActivity activity;
    private final String text;

    public ToastRunnable(BaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
