/*
 * Plain holder for one activity from the activity list response. ActivityInfoModel.parseActivities
 * fills it through the package-private setters, and other packages can only read it through the
 * getters. Text fields hold optString results, so absent keys read as empty strings rather than
 * null.
 */
package com.taobao.de.norrirel.model;

import java.util.List;

/**
 * One activity parsed by ActivityInfoModel. awards stays null when the awards object is missing or
 * its list is empty.
 */
public class ActivityInfoItem {

    /**
     * Compared by ActivityInfoModel.getActivityItemById against the requested id, using equals.
     */
    private String id; // "activity_id"
    private String name; // "name"
    private String startTime; // "start_time"
    private String endTime; // "end_time"
    private String description; // "description"
    private List<ActivityInfoAwardItem> awards;

    void setId(String id) {
        this.id = id;
    }

    void setAwards(List<ActivityInfoAwardItem> awards) {
        this.awards = awards;
    }

    void setName(String name) {
        this.name = name;
    }

    void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show in this item.
     */
    public List<ActivityInfoAwardItem> getAwards() {
        return awards;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_time() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStart_time() {
        return startTime;
    }

    void setDescription(String description) {
        this.description = description;
    }

}
