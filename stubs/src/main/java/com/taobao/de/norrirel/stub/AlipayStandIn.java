/*
 * STAND-IN for the Alipay app: the SDK starts it with startActivityForResult and the intent action
 * com.alipay.android.app.pay.ACTION_PAY (extra "order_info"). Under Robolectric nothing answers that
 * intent, so the example and the tests hand the started intent to answer() and deliver the result with
 * ShadowActivity.receiveResult. It answers unpaid ("4000") unless a test's own call of
 * TopGatewayServer.setPaid(true) made billing paid; setCancelled(true) makes the user cancel ("6001").
 */
package com.taobao.de.norrirel.stub;

import android.app.Activity;
import android.content.Intent;

public final class AlipayStandIn {

    public static final String ACTION_PAY = "com.alipay.android.app.pay.ACTION_PAY";
    public static final String ACTION_PAY_SUCCESS = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";

    private static volatile boolean cancelled;

    private AlipayStandIn() {
    }

    public static void setCancelled(boolean isCancelled) {
        cancelled = isCancelled;
    }

    /** The result intent for a started pay intent, or null if the intent is not a pay request. */
    public static Intent answer(Intent started) {
        if (started == null || !ACTION_PAY.equals(started.getAction())
                || started.getStringExtra("order_info") == null) {
            return null;
        }
        if (cancelled) {
            return new Intent().putExtra("resultStatus", "6001");
        }
        if (TopGatewayServer.paid) {
            return new Intent(ACTION_PAY_SUCCESS).putExtra("resultStatus", "9000");
        }
        return new Intent().putExtra("resultStatus", "4000");
    }

    /** The result code delivered with answer(). */
    public static int resultCode() {
        return Activity.RESULT_OK;
    }
}
