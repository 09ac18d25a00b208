/*
 * Bean for one score entry, used both in uploads (upLoadValue) and in answers
 * (requestSelfGameInfo). value is an int, so an unset score reads as 0.
 */
package com.selrovel.opensdk.model;

import java.util.ArrayList;

/**
 * One score of a user: JSON {key, value, rollUps}, the board's name, the score and the periods it
 * counts for.
 */
public class Rank {

    private String key;

    private int value;

    /**
     * Period names as text, matching the values of RollUps, such as ALL's value.
     */
    private ArrayList<String> rollUps;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public ArrayList<String> getRollUps() {
        return rollUps;
    }

    public void setRollUps(ArrayList<String> rollUps) {
        this.rollUps = rollUps;
    }
}
