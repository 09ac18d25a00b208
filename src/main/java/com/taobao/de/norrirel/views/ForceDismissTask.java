/*
 * When run, dismisses the dialog it was built with, so it can be posted to a handler.
 */
package com.taobao.de.norrirel.views;

/**
 * 强制关闭 loading 弹窗
 */
public class ForceDismissTask implements Runnable {

    private final BaodianLoadingDialog dialog;

    public ForceDismissTask(BaodianLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The dialog comes from construction, so a task built with null throws
        // NullPointerException here.
        dialog.dismiss();
    }
}
