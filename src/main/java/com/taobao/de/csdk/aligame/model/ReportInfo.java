/*
 * Collects the common fields of a report into a map. The map is filled at construction from
 * ClientInfoMini and, if one is set, from the static user info provider. Callers can then add
 * entries and serialise the whole map to JSON with Gson.
 */
package com.taobao.de.csdk.aligame.model;

import com.google.gson.Gson;
import com.taobao.de.csdk.aligame.utils.ClientInfoMini;

import java.util.HashMap;

public class ReportInfo {
    /**
     * Shared by all instances, and read only at construction, so only objects built after
     * setUserInfoProvider carry userid and usernick.
     */
    private static IClientInfoProvider infoProficer = null;

    private HashMap<String, Object> dateSet = new HashMap<String, Object>();

    public ReportInfo() {

        dateSet.put("app_id", ClientInfoMini.getApp_id());
        dateSet.put("app_version", ClientInfoMini.getApp_version());
        dateSet.put("channel", ClientInfoMini.getChannel());
        dateSet.put("os", ClientInfoMini.getOs());
        dateSet.put("os_version", ClientInfoMini.getOs_version());

        // Without a provider, the user keys are left out of the map entirely rather than stored as
        // null.
        if (infoProficer != null) {
            dateSet.put("userid", infoProficer.getUser_id());
            dateSet.put("usernick", infoProficer.getUser_nick());
        }
        dateSet.put("utdid", ClientInfoMini.getUtdid());
        dateSet.put("sdk_version", ClientInfoMini.getSdk_version());
        dateSet.put("carrier", ClientInfoMini.getCarrier());
        dateSet.put("access", ClientInfoMini.getAccess());
        dateSet.put("device_model", ClientInfoMini.getDevice_model());
        dateSet.put("resolution", ClientInfoMini.getResolution());

        dateSet.put("imei", ClientInfoMini.getImei());
        dateSet.put("imsi", ClientInfoMini.getImsi());
    }

    public void putData(String key, Object value) {
        // An existing key such as "os" is overwritten, so callers can replace any default field.
        dateSet.put(key, value);
    }

    public String getJsonString() {
        Gson gson = new Gson();
        // Gson skips null map values by default, so a client field that returns null is absent
        // from the JSON.
        String json = gson.toJson(dateSet);
        return json;
    }

    public static void setUserInfoProvider(IClientInfoProvider infoProficer) {
        ReportInfo.infoProficer = infoProficer;
    }

    public interface IClientInfoProvider {
        public String getUser_id();

        public String getUser_nick();
    }

    public static String getUser_id() {
        return infoProficer != null ? infoProficer.getUser_id() : null;
    }

    public static String getUser_nick() {
        return infoProficer != null ? infoProficer.getUser_nick() : null;
    }
}
