/*
 * Scrolls the charge page to its bottom when the page shrinks. The same object serves as the
 * resize listener and as the posted Runnable.
 */
package com.taobao.de.norrirel.tbservice;

import android.view.View;

import com.taobao.de.norrirel.views.BaodianResizeScrollView;

/**
 * 页面变矮（弹出键盘）时滚到底部，让输入框和充值按钮留在可见区域
 */
class RootResizeListener implements BaodianResizeScrollView.OnResizeListener, Runnable {

    private final ChargeActivity activity;

    RootResizeListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // An oldh of 0 is the first layout rather than a keyboard, so it is skipped; growth is
        // ignored too.
        if (oldh > 0 && h < oldh) {
            // 等本次布局完成再滚动
            activity.rootView.post(this);
        }
    }

    @Override
    public void run() {
        View child = activity.rootView.getChildAt(0);
        if (child != null) {
            activity.rootView.smoothScrollTo(0, child.getBottom());
        }
    }
}
