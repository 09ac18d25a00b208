/*
 * Response carrying the server date as a string. getServerTime parses it as a long and returns 0
 * when the result is missing or empty.
 */
package com.taobao.de.csdk.aligame.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SyncServerRspData extends BaodianRspBase {

    @SerializedName("baodian_server_date_get_response")
    private SyncServerResult result;

    public long getServerTime() {
        long ret = 0;

        try {
            if (result != null && !TextUtils.isEmpty(result.server_date)) {
                // Text such as "12a" makes Long.valueOf throw, and the empty catch leaves ret at
                // 0.
                ret = Long.valueOf(result.server_date);
            }
        } catch (Exception e) {
        }

        return ret;
    }

    public class SyncServerResult {
        private String server_date;
    }
}
