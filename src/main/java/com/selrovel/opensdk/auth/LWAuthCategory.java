/*
 * Lists the supported auth sources, each with a numeric type and a text description, and maps a
 * type back to its constant.
 */
package com.selrovel.opensdk.auth;

public enum LWAuthCategory {

    /**
     * selrovel 授权
     */
    AUTH_SELROVEL(1, "selrovel"),

    /**
     * TAOBAO 授权
     */
    AUTH_TAOBAO(0, "taobao");

    private int type;
    private String desc;

    LWAuthCategory(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Linear scan over the constants: from(0) gives AUTH_TAOBAO, while an unknown type such as 2
     * gives null.
     */
    public static LWAuthCategory from(int type) {
        for (LWAuthCategory category : LWAuthCategory.values()) {
            if (category.type() == type) {
                return category;
            }
        }
        return null;
    }

    /**
     * Compares against the number as text, so from("1") gives AUTH_SELROVEL while from("selrovel")
     * gives null.
     */
    public static LWAuthCategory from(String typeString) {
        for (LWAuthCategory category : LWAuthCategory.values()) {
            if (category.typeString().equals(typeString)) {
                return category;
            }
        }
        return null;
    }

    public String desc() {
        return desc;
    }

    public int type() {
        return type;
    }

    /**
     * Decimal text of type, e.g. "1" for AUTH_SELROVEL; from(String) matches on this.
     */
    public String typeString() {
        return String.valueOf(type);
    }

}
