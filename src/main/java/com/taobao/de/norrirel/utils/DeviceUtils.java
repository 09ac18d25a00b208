/*
 * Returns a stable device id that is created once and then reused. getClientId reads a private
 * SharedPreferences file, and on the first call it stores a random UUID with its dashes removed.
 * Every later call returns that stored value.
 */
package com.taobao.de.norrirel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：第一次使用时生成，保存在 SharedPreferences 中，之后保持不变
 */
public class DeviceUtils {

    private static final String PREFS = "ali_de_bd_device";
    private static final String KEY_CLIENT_ID = "client_id";

    private DeviceUtils() {
    }

    /**
     * 支付时作为 clientId 上送的设备标识
     */
    public static synchronized String getClientId(Context context) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_CLIENT_ID, null);
        // An empty stored value is treated like a missing one and replaced.
        if (id == null || id.length() == 0) {
            // A 36-character UUID such as 8-4-4-4-12 hex groups becomes 32 hex characters once the
            // four dashes are removed.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit() writes synchronously, so the id is on disk before it is returned.
            sp.edit().putString(KEY_CLIENT_ID, id).commit();
        }
        return id;
    }
}
