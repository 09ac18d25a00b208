/*
 * Receives the link, or null with an error code and message.
 */
package com.taobao.de.norrirel.service;

public abstract interface BaodianServiceCallback$OnReceiveTbkUrlListener {
    public void onReceiveTbkUr(String longUrl, String errCode,
                               String errMsgs);
}
