/*
 * Click listener for the amount grid. Each cell's tag holds the amount as text, which is parsed to
 * a long and passed to ChargeActivity.changeAmount. Cells without a tag are ignored.
 */
package com.taobao.de.norrirel.tbservice;

import android.view.View;

/**
 * 点选面额：面额在格子的 tag 里，作为当前充值数
 */
class AmountSelectListener implements View.OnClickListener {

    private final ChargeActivity activity;

    AmountSelectListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            // A tag that is not a whole number throws NumberFormatException here, so tags must be
            // plain digits such as "100".
            ChargeActivity.changeAmount(activity, Long.parseLong(tag.toString()));
        }
    }
}
