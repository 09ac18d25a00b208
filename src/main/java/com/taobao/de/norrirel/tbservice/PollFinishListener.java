/*
 * When the countdown ends, stops polling and shows result 3 for an unknown outcome, beside 1 for
 * paid and 2 for closed in PollOrderTask. A page that is already finishing is left alone.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.norrirel.utils.CountdownTimer;

/**
 * 轮询超时仍无结果：显示结果未知
 */
class PollFinishListener implements CountdownTimer.OnFinishListener {

    private final ChargeActivity activity;

    PollFinishListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing()) {
            return;
        }
        activity.stopPolling();
        ChargeActivity.showResult(activity, 3);
    }
}
