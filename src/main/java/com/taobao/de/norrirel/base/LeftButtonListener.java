/*
 * Click listener for the title bar back button that forwards each click to the activity's
 * onBackPressed, so back handling stays in one place.
 */
package com.taobao.de.norrirel.base;

import android.view.View;

/**
 * 标题栏返回按钮：同按返回键
 */
public class LeftButtonListener implements View.OnClickListener {

    private final DefTitleActivity activity;

    public LeftButtonListener(DefTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
