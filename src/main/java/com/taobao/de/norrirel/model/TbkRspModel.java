/*
 * Reads a single value string from a response whose top-level title is
 * de_game_tbk_url_get_response. parseBzBean marks the model available whenever an inner object
 * exists. isBzSuccess reports success only when value is non-empty, and setValue can change that
 * answer later.
 */
package com.taobao.de.norrirel.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class TbkRspModel extends BaodianRspBase {

    private String value;

    public TbkRspModel(JSONObject json) {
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

    @Override
    protected String getTopResponseTitle() {
        return "de_game_tbk_url_get_response";
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean isBzSuccess() {
        return !TextUtils.isEmpty(value);
    }

    @Override
    protected boolean isHasResonseTitle() {
        return true;
    }

    @Override
    protected void parseBzBean(JSONObject json) {
        if (json != null) {
            // A missing value key gives an empty string, which keeps isBzSuccess false even though
            // the model is available.
            value = json.optString("value");
            setIsAvailable(true);
        }
    }

    public void setValue(String value) {
        this.value = value;
    }
}
