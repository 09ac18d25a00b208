/*
 * Receives an award lookup result with error code and message; the auth-expiry callback comes from
 * the parent interface.
 */
package com.taobao.de.norrirel.service;

import com.taobao.de.norrirel.model.ActivityAwardItem;

public abstract interface BaodianServiceCallback$OnReceiveAwardResultListener
        extends BaodianServiceCallback$OnReceiveAuthExpairListener {
    public void OnReceiveAwardResult(ActivityAwardItem awardList,
                                     String errCode, String errMsgs);
}
