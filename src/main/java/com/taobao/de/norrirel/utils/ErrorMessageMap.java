/*
 * Maps error codes to messages by filling a HashMap in its constructor; a lookup of an unknown
 * code returns null.
 */
package com.taobao.de.norrirel.utils;

import java.util.HashMap;

/**
 * 错误码到提示文字的对照表。消费 token 的 errcode 在这里查提示，查不到时界面直接显示错误码。
 */
public class ErrorMessageMap extends HashMap<String, String> {
    /**
     * Needed because HashMap is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public ErrorMessageMap() {
        put("UNKNOWN_ERROR", "未知错误，请稍后再试");
        put("USER_NOT_BOUND_PAY_ACCOUNT", "您的账号尚未绑定支付宝，请先绑定支付宝");
        put("USER_UNENABLED_EXCESSIVE", "您的未确认订单过多，请稍后再试");
    }
}
