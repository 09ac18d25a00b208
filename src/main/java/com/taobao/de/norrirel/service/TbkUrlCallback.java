/*
 * Adapts ApiService's callback to the tbk URL listener. Both outcomes call onReceiveTbkUr: success
 * passes the response value with null error fields, and an error passes a null URL with the
 * exception's code and message. Neither path checks the listener, so it must be non-null.
 */
package com.taobao.de.norrirel.service;

import com.taobao.de.csdk.norrirel.exception.BaodianException;
import com.taobao.de.norrirel.model.TbkRspModel;
import com.taobao.de.norrirel.tbservice.ApiService;

/**
 * 分销链接应答：成功时把链接交给 listener，错误时把错误码和信息交给它（链接为 null）。
 */
public class TbkUrlCallback implements ApiService.ApiCallback<TbkRspModel> {

    private final BaodianServiceCallback$OnReceiveTbkUrlListener listener;

    TbkUrlCallback(BaodianService service, BaodianServiceCallback$OnReceiveTbkUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(TbkRspModel response) {
        listener.onReceiveTbkUr(response.getValue(), null, null);
    }

    @Override
    public void onError(BaodianException e) {
        listener.onReceiveTbkUr(null, e.getErrCode(), e.getErrMessage());
    }
}
