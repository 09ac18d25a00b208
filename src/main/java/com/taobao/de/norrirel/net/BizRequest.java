/*
 * Holds request parameters in a string-keyed map and writes them to a Parcel as one map. Clone
 * gives each copy its own map, so a put on one copy does not show in the other, though the value
 * objects themselves stay shared.
 */
package com.taobao.de.norrirel.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务相关的请求数据封装类，支持 parcelable 序列化
 */
public class BizRequest implements Parcelable, Cloneable {

    /**
     * 请求参数
     */
    Map<String, Object> params;

    public static final Creator<BizRequest> CREATOR = new BizRequestCreator();

    public BizRequest() {
        params = new HashMap<String, Object>();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BizRequest clone = (BizRequest) super.clone();
        clone.params = new HashMap<String, Object>(this.params);
        return clone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the map is written, so every field a reader needs must live in params.
        parcel.writeMap(params);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
