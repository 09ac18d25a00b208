/*
 * Parent of the promotion callbacks, called when authorization has expired.
 */
package com.taobao.de.norrirel.service;

public abstract interface BaodianServiceCallback$OnReceiveAuthExpairListener {

    public void onAuthExpair();
}
