/*
 * Small static helpers for the channel id from ChannelProvider, a CRC32 checksum, a connectivity
 * check and dip-to-pixel conversion.
 */
package com.taobao.de.norrirel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import channel.ChannelProvider;

/**
 * 渠道、校验和、网络状态与尺寸换算
 */
public class ChecksumUtils {

    private ChecksumUtils() {
    }

    /**
     * 应用的渠道号（分销链接的 app_channel），与 ChannelProvider 相同
     */
    public static String getAppChannel(Context context) {
        return ChannelProvider.getChannel(context);
    }

    /**
     * 消费 token 的签名：UTF-8 字节的 CRC32
     */
    public static long checksum(String text) {
        CRC32 crc = new CRC32();
        // Null is hashed as no bytes, so null and an empty string give the same checksum.
        if (text != null) {
            crc.update(text.getBytes(StandardCharsets.UTF_8));
        }
        // CRC32 yields an unsigned 32-bit value in a long, so the result is never negative.
        return crc.getValue();
    }

    /**
     * 有已连接的网络时返回 true（需要 ACCESS_NETWORK_STATE 权限）
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel; 3dip at density
     * 1.5 gives 4.5 + 0.5 = 5 rather than 4.
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
