/*
 * On click, passes the pay type of the button's current mode to the button's listener.
 */
package com.taobao.de.norrirel.views;

import android.view.View;

import payment.PayModes.PayMode;

/**
 * 支付按钮被点击时，把按钮模式的支付类型交给按钮的 OnPayBtnClickedListener
 */
public class PayBtnClickListener implements View.OnClickListener {
    private final BaodianPayBtnView view;

    public PayBtnClickListener(BaodianPayBtnView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The listener field is read at click time, so a listener set after this one was attached
        // still receives clicks.
        if (view.clickListener != null) {
            PayMode mode = view.getMode();
            // A button with no mode reports a null type.
            view.clickListener.onClicked(mode == null ? null : mode.type);
        }
    }
}
