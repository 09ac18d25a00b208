/*
 * Reports whether the lottery page may be shown, with error code and message.
 */
package com.taobao.de.norrirel.service;

public abstract interface BaodianServiceCallback$OnIfAllowToShowLotteryListener
        extends BaodianServiceCallback$OnReceiveAuthExpairListener {
    public void onResult(boolean canShow, String errCode, String errMsg);
}
