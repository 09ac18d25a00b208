/*
 * Plain holder for one activity award, filled through package-private setters by
 * ActivityInfoModel.parseAwards and read through public getters. Every value stays a string,
 * numeric ones such as amount and priority included, because the parser copies optString results.
 * Missing keys therefore arrive as empty strings rather than null.
 */
package com.taobao.de.norrirel.model;

public class ActivityInfoAwardItem { // activity award item
    private String id; // "id", activity award id
    private String name; // "name"
    private String activityId; // "activity_id"
    private String priority; // "priority"
    private String priorityName; // "priority_name"
    private String type; // "type"
    private String typeName; // "type_name"
    private String amount; // "amount"
    private String unit; // "unit"

    void setId(String id) {
        this.id = id;
    }

    void setName(String name) {
        this.name = name;
    }

    void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    void setPriority(String priority) {
        this.priority = priority;
    }

    void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    void setType(String type) {
        this.type = type;
    }

    void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Getter names with underscores mirror the JSON keys, e.g. activity_id, priority_name and
     * type_name.
     */
    public String getActivity_id() {
        return activityId;
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPriority() {
        return priority;
    }

    public String getPriority_name() {
        return priorityName;
    }

    public String getType() {
        return type;
    }

    public String getType_name() {
        return typeName;
    }

    public String getUnit() {
        return unit;
    }

    void setAmount(String amount) {
        this.amount = amount;
    }

    void setUnit(String unit) {
        this.unit = unit;
    }
}
