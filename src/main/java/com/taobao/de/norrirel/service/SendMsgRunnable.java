/*
 * Message send queued as a Request. run calls lwService.sendMsg with the stored user id and text,
 * and passes its boolean straight to the listener on the executing thread. The send still happens
 * when the listener is null.
 */
package com.taobao.de.norrirel.service;

import com.taobao.de.norrirel.utils.Request;

/**
 * sendMsgToUserAsync 的请求：在执行线程上发送消息，并在该线程回调是否发送成功
 */
public class SendMsgRunnable extends Request {

    private final BaodianService service;
    private final String userId;
    private final String msg;
    private final BaodianServiceCallback$OnMsgSentListener listener;

    SendMsgRunnable(BaodianService service, String userId, String msg,
                    BaodianServiceCallback$OnMsgSentListener listener) {
        this.service = service;
        this.userId = userId;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean sent = service.lwService.sendMsg(userId, msg);
        if (listener != null) {
            listener.onMsgSent(sent);
        }
    }
}
