/*
 * Parcelable creator that rebuilds a BizRequest by reading a map straight into the new request's
 * params. BizRequest's class loader resolves the map values, and the read must mirror the writeMap
 * order in writeToParcel.
 */
package com.taobao.de.norrirel.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 parcel 中读回 BizRequest，与 writeToParcel 的 writeMap 对应
 */
class BizRequestCreator implements Parcelable.Creator<BizRequest> {

    @Override
    public BizRequest createFromParcel(Parcel in) {
        BizRequest request = new BizRequest();
        // readMap fills the existing map rather than replacing it, so params must already be
        // non-null once the no-argument constructor returns.
        in.readMap(request.params, BizRequest.class.getClassLoader());
        return request;
    }

    @Override
    public BizRequest[] newArray(int size) {
        return new BizRequest[size];
    }
}
