/*
 * Notice list fetch queued as a Request. run reads the notices from the service's lwService and
 * hands the outcome to the listener on that same executing thread. Listeners that touch views
 * therefore have to switch to the UI thread themselves.
 */
package com.taobao.de.norrirel.service;

import com.selrovel.opensdk.model.Notice;
import com.taobao.de.norrirel.utils.Constants.ErrorCode;
import com.taobao.de.norrirel.utils.Request;

import java.util.List;

/**
 * requestMsgListAsync 的请求：在执行线程上读取通知列表并在该线程交给 listener；读取失败（没有列表）时回调 onReceiveError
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
        // The fetch happens before the listener check, so it runs even when nobody will receive
        // the result.
        List<Notice> notices = service.lwService.getNotices();
        if (listener == null) {
            return;
        }
        // A null list is the only failure signal and maps to BE_RSP_ERR_IS_NULL, with the enum
        // constant's toString as the message. An empty list still counts as success.
        if (notices == null) {
            listener.onReceiveError(ErrorCode.BE_RSP_ERR_IS_NULL.getErrCode(), ErrorCode.BE_RSP_ERR_IS_NULL.toString());
        } else {
            listener.onMsgListReceived(notices);
        }
    }
}
