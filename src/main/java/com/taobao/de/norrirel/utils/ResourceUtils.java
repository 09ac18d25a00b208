/*
 * Looks up resource ids in the app's package by name and type, and reads styleable arrays and
 * indices by reflection. Every lookup fails softly: ids come back as 0, arrays as empty and
 * indices as 0.
 */
package com.taobao.de.norrirel.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 按名称查找资源。id 由 getIdentifier 在应用包内查找，找不到为 0；
 * styleable 没有 getIdentifier，从生成的 R$styleable 里反射读取，找不到为空数组。
 */
public class ResourceUtils {

    private static final String STYLEABLE_CLASS = "com.taobao.de.norrirel.R$styleable";

    private ResourceUtils() {
    }

    /**
     * Every typed getter below routes through here, with a resource type string such as "id",
     * "layout" or "string".
     */
    private static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        // getIdentifier returns 0 when no resource matches that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getDimenId(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, and Resources.getString then throws
        // Resources.NotFoundException. The context must also be non-null here, because
        // getResources is called on it directly.
        return context.getResources().getString(getStringId(context, name));
    }

    public static float getDimension(Context context, String name) {
        // Same rule as getString: an unknown name leads to Resources.NotFoundException.
        return context.getResources().getDimension(getDimenId(context, name));
    }

    public static int[] getStyleable(Context context, String name) {
        Object value = readStyleable(name);
        // Only an int[] field counts. An int field of the same name, or a failed lookup, gives an
        // empty array.
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /**
     * Identical to getStyleable.
     */
    public static int[] getStyleableArray(Context context, String name) {
        return getStyleable(context, name);
    }

    /**
     * styleable 属性在数组中的下标（X_attr 形式）；找不到为 0
     */
    public static int getStyleableIndex(Context context, String name) {
        Object value = readStyleable(name);
        // field.get boxes a static int field into an Integer, which is unboxed here. Array fields
        // and missing names give 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * Loads the styleable class and reads the public static field with the given name on every
     * call, with no caching.
     */
    private static Object readStyleable(String name) {
        if (name == null) {
            return null;
        }
        try {
            Field field = Class.forName(STYLEABLE_CLASS).getField(name);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
