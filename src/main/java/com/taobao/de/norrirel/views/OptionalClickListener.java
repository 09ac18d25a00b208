/*
 * A click listener that toggles the checked state of one optional view, wherever it is attached.
 */
package com.taobao.de.norrirel.views;

import android.view.View;

/**
 * 点击可勾选的选项时切换勾选状态
 */
public class OptionalClickListener implements View.OnClickListener {
    private final BaodianOptionalView view;

    public OptionalClickListener(BaodianOptionalView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggle();
    }
}
