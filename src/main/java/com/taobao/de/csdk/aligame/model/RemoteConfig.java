/*
 * Server configuration response filled in by Gson. The outer wrapper carries the real config as a
 * JSON string, which onPostParse parses a second time into a fresh RemoteConfig. saveConfig stores
 * the object as JSON under "sp_remote_cfg" and broadcasts CFG_CHANGED_ACTION. loadConfig reads it
 * back, or falls back to a new instance with server_time and toolbar at 0.
 */
package com.taobao.de.csdk.aligame.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.taobao.de.csdk.aligame.service.NorriRelService;
import com.taobao.de.csdk.aligame.utils.LogUtilsMini;
import com.taobao.de.csdk.aligame.utils.SPUtilMini;

public class RemoteConfig extends BaodianRspBase {
    public final static String CFG_CHANGED_ACTION = "cfg_changed_action";

    @SerializedName("baodian_server_sdk_config_get_response")
    private ConfigResultString result = null;
    private long server_time = 0;
    private int toolbar = 0;

    public long getServerTime() {
        return server_time;
    }

    public boolean isToolbarON() {
        // Only the value 1 turns the toolbar on; the default 0 and any other value mean off.
        return toolbar == 1;
    }

    public class ConfigResultString {
        @SerializedName("result")
        private String resultStr = null;
    }

    // json object may be failed
    @Override
    public Object onPostParse() {
        RemoteConfig ret = null;
        try {
            if (result != null && !TextUtils.isEmpty(result.resultStr)) {
                Gson gson = new Gson();
                ret = gson.fromJson(result.resultStr, RemoteConfig.class);
                result = null;
            }
        } catch (Exception e) {
            LogUtilsMini.e(e.getMessage());
        }

        // A missing, empty or unparsable wrapper string falls back to the superclass result
        // instead of a config object.
        if (ret == null) {
            return super.onPostParse();
        } else {
            return ret;
        }

    }

    public void saveConfig() {
        NorriRelService service = NorriRelService.getService();
        // Without a started service or its context, nothing is stored and no broadcast is sent.
        if (service != null) {
            Context context = service.getServiceContext();
            if (context != null) {
                Gson gson = new Gson();
                String json = gson.toJson(this);
                SPUtilMini.setString("sp_remote_cfg", json);
                Intent intent = new Intent(CFG_CHANGED_ACTION);
                context.sendBroadcast(intent);
            }
        }
    }

    public void resetDefaultValues() {
        server_time = 0;
        toolbar = 0;
    }

    public static RemoteConfig loadConfig() {
        RemoteConfig ret = null;
        String json = SPUtilMini.getString("sp_remote_cfg", null);
        if (json != null) {
            Gson gson = new Gson();
            // Unlike onPostParse, this parse has no catch, so a stored string Gson cannot read
            // throws to the caller.
            ret = gson.fromJson(json, RemoteConfig.class);
        } else {
            ret = new RemoteConfig();
        }
        return ret;
    }
}
