/*
 * Receives queried activity info with error code and message, and inherits the auth-expiry
 * callback from its parent interface.
 */
package com.taobao.de.norrirel.service;

import com.taobao.de.norrirel.model.ActivityInfoModel;

public abstract interface BaodianServiceCallback$OnReceiveActivitiesInfoListener
        extends BaodianServiceCallback$OnReceiveAuthExpairListener {
    public void OnReceiveActivitiesInfo(ActivityInfoModel info,
                                        String errCode, String errMsgs);
}
