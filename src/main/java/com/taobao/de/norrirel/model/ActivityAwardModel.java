/*
 * Lucky-draw response: is_lucky is read from the body under de_activity_luckydraw_response, and
 * the nested award_v_o object is parsed into an award only when the draw is lucky.
 */
package com.taobao.de.norrirel.model;

import org.json.JSONObject;

public class ActivityAwardModel extends BaodianRspBase {
    private boolean lucky;
    private ActivityAwardItem award;

    public ActivityAwardModel(JSONObject jo) {
        super(jo);
    }

    public ActivityAwardItem getAward() {
        return award;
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
        return "de_activity_luckydraw_response";
    }

    /**
     * A parsed draw that is not lucky is still available, so checkRspException passes while this
     * returns false and getAward returns null.
     */
    @Override
    public boolean isBzSuccess() {
        return lucky;
    }

    @Override
    protected boolean isHasResonseTitle() {
        return true;
    }

    @Override
    protected void parseBzBean(JSONObject jo) {
        if (jo != null) {
            lucky = jo.optBoolean("is_lucky");
            if (lucky) {
                award = new ActivityAwardItem(jo.optJSONObject("award_v_o"));
            }
            setIsAvailable(true);
        }
    }
}
