/*
 * Parses the activity info response. BaodianRspBase passes in the body under
 * de_activity_info_get_response, and parseBzBean walks down through activities.activity_v_o to
 * build ActivityInfoItem objects, each with awards taken from awards.award_v_o. The model counts
 * as available, and as a business success, only when at least one activity was built. The lookup
 * helpers then search the stored list, and the business error getters return null because nothing
 * in the body is read as an error.
 */
package com.taobao.de.norrirel.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityInfoModel extends BaodianRspBase {
    /**
     * Set only by parseBzBean and left null, not empty, when nothing was parsed; it has no
     * initializer, so the value assigned during the superclass constructor is kept.
     */
    private List<ActivityInfoItem> activities;

    public ActivityInfoModel(JSONObject jo) {
        super(jo);
    }

    /**
     * Returns null for a missing or empty array; otherwise it returns a list that skips entries
     * that are not JSON objects, so the list can be empty, e.g. [1, 2] yields an empty list.
     */
    private List<ActivityInfoItem> parseActivities(JSONArray ja) {
        if (ja == null || ja.length() == 0) {
            return null;
        }
        List<ActivityInfoItem> list = new ArrayList<ActivityInfoItem>();
        int size = ja.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = ja.optJSONObject(i);
            if (obj != null) {
                ActivityInfoItem item = new ActivityInfoItem();
                item.setId(obj.optString("activity_id"));
                item.setName(obj.optString("name"));
                item.setStartTime(obj.optString("start_time"));
                item.setEndTime(obj.optString("end_time"));
                item.setDescription(obj.optString("description"));
                JSONObject awards = obj.optJSONObject("awards");
                // An activity without an awards object never has setAwards called; parseAwards
                // returns null for a missing or empty award_v_o.
                if (awards != null) {
                    item.setAwards(parseAwards(awards.optJSONArray("award_v_o")));
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same shape as parseActivities: null for missing or empty input, entries that are not objects
     * skipped, and every field copied as a string.
     */
    private List<ActivityInfoAwardItem> parseAwards(JSONArray ja) {
        if (ja == null || ja.length() == 0) {
            return null;
        }
        List<ActivityInfoAwardItem> list = new ArrayList<ActivityInfoAwardItem>();
        int size = ja.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = ja.optJSONObject(i);
            if (obj != null) {
                ActivityInfoAwardItem item = new ActivityInfoAwardItem();
                item.setActivityId(obj.optString("activity_id"));
                item.setAmount(obj.optString("amount"));
                item.setId(obj.optString("id"));
                item.setName(obj.optString("name"));
                item.setPriority(obj.optString("priority"));
                item.setPriorityName(obj.optString("priority_name"));
                item.setType(obj.optString("type"));
                item.setTypeName(obj.optString("type_name"));
                item.setUnit(obj.optString("unit"));
                list.add(item);
            }
        }
        return list;
    }

    public List<ActivityInfoItem> getActivities() {
        return activities;
    }

    /**
     * Linear search that returns the first activity whose id equals the argument, or null for an
     * empty id, no list or no match. Example: with ids "3" and "7" and argument "7", it returns
     * the second item after one miss.
     */
    public ActivityInfoItem getActivityItemById(String id) {
        ActivityInfoItem item = null;
        if (TextUtils.isEmpty(id)) {
            return item;
        }
        if (activities == null) {
            return item;
        }

        int size = activities.size();
        if (size <= 0) {
            return item;
        }
        for (int i = 0; i < size; i++) {
            item = activities.get(i);
            // Calling equals on the argument means an item with a null id simply does not match.
            if (id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getBzErrCode() {
        return null;
    }

    @Override
    public String getBzErrMsg() {
        return null;
    }

    /**
     * Null when the list is absent or empty; otherwise the first activity in response order.
     */
    public ActivityInfoItem getFirstActivityItem() {
        if (activities != null) {
            if (activities.size() > 0) {
                return activities.get(0);
            }
        }
        return null;
    }

    @Override
    protected String getTopResponseTitle() {
        return "de_activity_info_get_response";
    }

    public boolean isActivitisAvailable() {
        if (activities != null && activities.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isActivitisAvailable: true only for a non-empty parsed list.
     */
    @Override
    public boolean isBzSuccess() {
        if (activities != null && activities.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isHasResonseTitle() {
        return true;
    }

    @Override
    protected void parseBzBean(JSONObject jo) {
        if (jo == null) {
            return;
        }
        // Each missing level returns early and leaves the model unavailable, so checkRspException
        // rejects it as an invalid response.
        JSONObject obj = jo.optJSONObject("activities"); // not always be
                                                         // available
        if (obj == null) {
            return;
        }

        JSONArray ja = obj.optJSONArray("activity_v_o"); // not always be
                                                         // available
        if (ja == null || ja.length() == 0) {
            return;
        }
        activities = parseActivities(ja);
        // Needed because parseActivities can return an empty list when no entry was an object.
        if (activities == null || activities.size() == 0) {
            return;
        }
        setIsAvailable(true);
    }
}
