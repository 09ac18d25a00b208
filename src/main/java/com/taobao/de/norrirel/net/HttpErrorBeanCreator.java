/*
 * Parcelable creator that delegates reading to HttpErrorBean's Parcel constructor, so that
 * constructor alone defines the order in which fields are read back.
 */
package com.taobao.de.norrirel.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 parcel 中读回 HttpErrorBean
 */
class HttpErrorBeanCreator implements Parcelable.Creator<HttpErrorBean> {

    @Override
    public HttpErrorBean createFromParcel(Parcel in) {
        return new HttpErrorBean(in);
    }

    @Override
    public HttpErrorBean[] newArray(int size) {
        return new HttpErrorBean[size];
    }
}
