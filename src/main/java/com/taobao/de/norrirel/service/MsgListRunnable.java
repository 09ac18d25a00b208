package com.taobao.de.norrirel.service;

import com.selrovel.opensdk.model.Notice;
import com.taobao.de.norrirel.utils.Constants.ErrorCode;
import com.taobao.de.norrirel.utils.Request;

import java.util.List;

/**
 * requestMsgListAsync's job: reads the notices on the executor's thread and hands them to the
 * listener there; no list (a failed read) becomes onReceiveError.
 */
public class MsgListRunnable extends Request {

    private final BaodianService service;
    private final BaodianServiceCallback$OnMsgListReceivedListener listener;

    MsgListRunnable(BaodianService service, BaodianServiceCallback$OnMsgListReceivedListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<Notice> notices = service.lwService.getNotices();
        if (listener == null) {
            return;
        }
        if (notices == null) {
            listener.onReceiveError(ErrorCode.BE_RSP_ERR_IS_NULL.getErrCode(), ErrorCode.BE_RSP_ERR_IS_NULL.toString());
        } else {
            listener.onMsgListReceived(notices);
        }
    }
}
