package com.taobao.de.norrirel.service;

import com.taobao.de.norrirel.utils.Request;

/**
 * sendMsgToUserAsync's job: sends the message on the executor's thread and reports there whether
 * it was sent.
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
