/*
 * When run, calls superShow() on the dialog it was built with, for posting with a delay.
 */
package com.taobao.de.norrirel.views;

/**
 * 延迟显示 loading 弹窗
 */
public class ShowTask implements Runnable {

    private final BaodianLoadingDialog dialog;

    public ShowTask(BaodianLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.superShow();
    }
}
