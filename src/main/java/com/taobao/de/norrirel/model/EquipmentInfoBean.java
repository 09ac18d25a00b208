/*
 * Reads an equipment id out of a response handled by BaodianRspBase. It answers the base class's
 * hooks with a fixed response title and with true for having a title. parseBzBean copies the inner
 * object's machine_id into equipId and marks the bean available only when that id is non-empty.
 */
package com.taobao.de.norrirel.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class EquipmentInfoBean extends BaodianRspBase {
    private String equipId;

    public EquipmentInfoBean(JSONObject json) {
        super(json);
    }

    @Override
    public String getBzErrCode() {
        return null;
    }

    @Override
    public String getBzErrMsg() {
        return null;
    }

    public String getEquipId() {
        return equipId;
    }

    @Override
    protected String getTopResponseTitle() {
        return "de_activity_machineid_get_response";
    }

    @Override
    public boolean isBzSuccess() {
        return false;
    }

    @Override
    protected boolean isHasResonseTitle() {
        return true;
    }

    @Override
    protected void parseBzBean(JSONObject json) {
        if (json != null) {
            // optString gives an empty string when machine_id is missing, so the check below
            // leaves the bean unavailable in that case.
            equipId = json.optString("machine_id");

            if (!TextUtils.isEmpty(equipId)) {
                setIsAvailable(true);
            }
        }
    }

}
