/*
 * Holds a string key and value and converts between the pair and one underscore-joined string.
 * Either direction yields null when a side would be empty.
 */
package com.taobao.de.csdk.aligame.model;

import android.text.TextUtils;

public class KeyValuePair {
    private static final String CONNECT_SYMBOL = "_";

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;

    public static KeyValuePair getKeyValueFromStr(String input) {
        KeyValuePair ret = null;
        if (!TextUtils.isEmpty(input)) {
            int i = input.indexOf(CONNECT_SYMBOL);
            // The first underscore splits the string, so "a_b_c" gives key "a" and value "b_c". A
            // leading or trailing underscore, or no underscore at all, returns null.
            if (i > 0 && i != (input.length() - 1)) {
                ret = new KeyValuePair(input.substring(0, i), input.substring(i + 1));
            }
        }
        return ret;
    }

    public static String getStrFromKeyValue(KeyValuePair input) {
        return input == null ? null : input.toString();
    }

    @Override
    public String toString() {
        return (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) ? null : new StringBuilder(key).append(CONNECT_SYMBOL).append(value).toString();
    }
}
