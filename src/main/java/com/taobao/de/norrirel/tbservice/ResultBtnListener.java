/*
 * Finishes the consume screen and leaves resultCode alone, so a value such as 2002 set on the
 * error path stays in effect.
 */
package com.taobao.de.norrirel.tbservice;

import android.view.View;

/**
 * 错误提示的确定按钮：关闭消费界面，结果码保持已设置的值
 */
class ResultBtnListener implements View.OnClickListener {
    private final ConsumeActivity activity;

    ResultBtnListener(ConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
