/*
 * Parcelable creator that reads the response back as one JSON string. Text that fails to parse
 * yields a BizResponse built from null rather than an exception, so callers must expect an empty
 * response after unparceling.
 */
package com.taobao.de.norrirel.net;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从 parcel 中读回 BizResponse，与 writeToParcel 写入的 JSON 文本对应
 */
class BizResponseCreator implements Parcelable.Creator<BizResponse> {

    @Override
    public BizResponse createFromParcel(Parcel in) {
        try {
            return new BizResponse(new JSONObject(in.readString()));
        } catch (JSONException e) {
            return new BizResponse(null);
        }
    }

    @Override
    public BizResponse[] newArray(int size) {
        return new BizResponse[size];
    }
}
