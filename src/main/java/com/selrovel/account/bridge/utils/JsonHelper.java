/*
 * Converts between org.json trees and plain Java maps and lists. toMap and toList walk a
 * JSONObject or JSONArray and pass each value through fromJson, which recurses into nested objects
 * and arrays, turns JSONObject.NULL into null and returns other values as they are, so the result
 * holds no org.json containers. toJSON goes the other way for Map and Iterable input.
 */
package com.selrovel.account.bridge.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    private static Object fromJson(Object json) throws JSONException {
        // Checked first so the NULL sentinel becomes a Java null instead of being handed back as
        // an object.
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }

    public static Map<String,Object> getMap(JSONObject json, String key) throws JSONException {
        return toMap(json.getJSONObject(key));
    }

    /**
     * names() gives null when the object has no keys, so {} yields true.
     */
    public static boolean isEmptyObject(JSONObject object) {
        return object.names() == null;
    }

    public static Object toJSON(Object object) throws JSONException {
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            Map map = (Map) object;
            for (Object key : map.keySet()) {
                // Keys become strings through toString and values recurse, so a nested map becomes
                // a nested JSONObject.
                json.put(key.toString(), toJSON(map.get(key)));
            }
            return json;
        } else if (object instanceof Iterable) {
            JSONArray json = new JSONArray();
            for (Object value : ((Iterable) object)){
                // Each element goes in as it stands, without passing through toJSON.
                json.put(value);
            }
            return json;
        } else {
            return object;
        }
    }

    public static List toList(JSONArray array) throws JSONException {
        List result = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            result.add(fromJson(array.get(i)));
        }
        return result;
    }

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }
}
