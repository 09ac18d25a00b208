/*
 * Receives the current user's info, requested through UserSession.requestUserInfo.
 */
package com.taobao.de.norrirel.service;

import com.taobao.de.norrirel.model.BaodianUserInfo;

public abstract interface BaodianServiceCallback$ReceiveUserInfoListener {
    public void onReceiveUserInfo(BaodianUserInfo userInfo);
}
