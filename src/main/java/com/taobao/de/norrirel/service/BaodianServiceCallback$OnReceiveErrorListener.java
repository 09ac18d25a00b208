/*
 * Error callback with string code and message; sendRequest passes "-1" and "exception".
 */
package com.taobao.de.norrirel.service;

public interface BaodianServiceCallback$OnReceiveErrorListener {
    public void onReceiveError(String code, String msg);
}
