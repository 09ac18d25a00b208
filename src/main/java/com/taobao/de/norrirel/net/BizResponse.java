package com.taobao.de.norrirel.net;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 业务相关的返回数据封装类，支持 parcelable 序列化
 */
public class BizResponse implements Parcelable, Cloneable {

    private JSONObject response;

    /**
     * 错误描述 默认为 error
     */
    private String errorText = "error";


    public static final Creator<BizResponse> CREATOR = new BizResponseCreator();

    public BizResponse(JSONObject response) {
        this.response = response;
    }

    /**
     * Shallow copy: both instances share the same JSONObject, so changes made through either one
     * show in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the response's JSON text goes into the parcel, empty for a null response (read back
        // as null); errorText is not written.
        parcel.writeString(toString());
    }

    @Override
    public String toString() {
        // A null response prints as an empty string.
        return response != null ? response.toString() : "";
    }

}
