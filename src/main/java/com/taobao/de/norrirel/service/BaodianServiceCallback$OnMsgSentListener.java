/*
 * Turns any error, including a failed request submission, into onMsgSent(false), so subclasses
 * handle just one result method.
 */
package com.taobao.de.norrirel.service;

public abstract class BaodianServiceCallback$OnMsgSentListener implements
        BaodianServiceCallback$OnReceiveErrorListener {
    @Override
    public void onReceiveError(String code, String msg) {
        onMsgSent(false);
    }

    abstract public void onMsgSent(boolean bSuccess);
}
