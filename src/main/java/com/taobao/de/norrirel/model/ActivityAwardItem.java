/*
 * Holds one award record read from a JSON object. The constructor hands the object to JsonModel,
 * and parseFromJson copies each keyed value into a field for the getters. Missing keys fall back
 * to org.json defaults: 0 for numbers and an empty string for text.
 */
package com.taobao.de.norrirel.model;

import org.json.JSONObject;

public class ActivityAwardItem extends JsonModel {
    private String name; // award名称
    private String typeName; // 抽中award类型名称
    private String priorityName; // 抽中award的顺序名称
    private String unit; // award的单位
    private long activityId; // 活动id
    private long awardId; // award id
    private int type; // 抽中award的类别
    private int price; // award的价格
    private int priority; // 抽中award的顺序
    private int amount; // award的数目

    public ActivityAwardItem(JSONObject jo) {
        super(jo);
    }

    public long getActivityId() {
        return activityId;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Returns the award_id value, not activity_id.
     */
    public long getId() {
        return awardId;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getPriority() {
        return priority;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    protected boolean parseFromJson(JSONObject jsonObj) {
        boolean valid = false;
        if (jsonObj != null) {
            awardId = jsonObj.optLong("award_id");
            activityId = jsonObj.optLong("activity_id");
            name = jsonObj.optString("name");
            priority = jsonObj.optInt("priority");
            priorityName = jsonObj.optString("priority_name");
            type = jsonObj.optInt("type");
            typeName = jsonObj.optString("type_name");
            amount = jsonObj.optInt("amount");
            unit = jsonObj.optString("unit");
            price = jsonObj.optInt("price");
            valid = true;
        }
        return valid;
    }
}
