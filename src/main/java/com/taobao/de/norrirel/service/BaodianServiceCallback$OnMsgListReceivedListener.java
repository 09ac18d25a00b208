/*
 * Base for async message-list callbacks; submission errors ("-1", "exception") are ignored unless
 * a subclass overrides onReceiveError.
 */
package com.taobao.de.norrirel.service;

import com.selrovel.opensdk.model.Notice;

import java.util.List;

public abstract class BaodianServiceCallback$OnMsgListReceivedListener
        implements BaodianServiceCallback$OnReceiveErrorListener {
    @Override
    public void onReceiveError(String code, String msg) {
    }

    abstract public void onMsgListReceived(List<Notice> msgList);

}
