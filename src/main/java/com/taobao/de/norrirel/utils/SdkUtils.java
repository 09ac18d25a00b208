/*
 * Holds the channel and user ids under the class lock, and appends tracking events as strings to
 * one shared in-memory list. Events survive release(), and they leave the list only when a caller
 * clears the list returned by events().
 */
package com.taobao.de.norrirel.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 统计：保存渠道和用户 id，埋点事件记在内存中。
 * 事件的形式：pageEnter:页面、pageLeave:页面、click:事件[:参数,...]、
 * record:支付方式:金额:true|false、charge:金额:true|false
 */
public class SdkUtils {

    /**
     * A synchronized list, so the track methods can add from any thread without taking the class
     * lock.
     */
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static String channelId;
    private static String userId;

    private SdkUtils() {
    }

    public static synchronized void init(Context ctx, String key, String appSecret, String channel) {
        // Only the channel is kept from the arguments.
        channelId = channel;
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized String getChannelId() {
        return channelId;
    }

    /**
     * 清除渠道与用户；已记下的事件保留
     */
    public static synchronized void release() {
        channelId = null;
        userId = null;
    }

    public static void trackPageEnter(String page) {
        EVENTS.add("pageEnter:" + page);
    }

    public static void trackPageLeave(String page) {
        EVENTS.add("pageLeave:" + page);
    }

    public static void trackClick(String eventName, String... params) {
        // For example, trackClick("pay", "a", "b") records "click:pay:a,b", and trackClick("pay")
        // records "click:pay". A null parameter is written as "null".
        StringBuilder sb = new StringBuilder("click:").append(eventName);
        if (params != null && params.length > 0) {
            sb.append(':');
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(params[i]);
            }
        }
        EVENTS.add(sb.toString());
    }

    /**
     * 记录一笔消费：支付方式、金额（百分之一）与是否成功
     */
    public static void record(String payType, int amount, boolean ok) {
        // For example, record("Alipay", 600, true) stores "record:Alipay:600:true".
        EVENTS.add("record:" + payType + ":" + amount + ":" + ok);
    }

    /**
     * 记录一次充值结果
     */
    public static void reportChargeResult(String amount, boolean ok) {
        EVENTS.add("charge:" + amount + ":" + ok);
    }

    /**
     * 已记下的事件（按时间顺序，调用方可以 clear）
     */
    public static List<String> events() {
        // This is the live list, not a copy. Iterating it while others add requires synchronizing
        // on the list itself.
        return EVENTS;
    }
}
