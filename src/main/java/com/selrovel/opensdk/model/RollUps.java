/*
 * Single-constant enum whose toString is its wire value, so concatenating a RollUps into a query
 * writes that value directly.
 */
package com.selrovel.opensdk.model;

/**
 * The period over which a score board keeps each user's best score.
 */
public enum RollUps {

    /**
     * every score ever uploaded
     */
    ALL("all");

    private final String value;

    RollUps(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value, as sent in the query parameter rollUp.
     */
    @Override
    public String toString() {
        return value;
    }
}
