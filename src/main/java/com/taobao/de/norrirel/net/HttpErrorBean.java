/*
 * Carries an error code and message across a Parcel, defaulting to -1 and a generic network-error
 * text until read from a parcel.
 */
package com.taobao.de.norrirel.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 错误实体类,code : msg
 */
public class HttpErrorBean implements Parcelable {

    private int errorCode = -1;

    private String errorMessage = "网络出错了";

    public static final Creator<HttpErrorBean> CREATOR = new HttpErrorBeanCreator();

    HttpErrorBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Reads the int and then the string, the same order writeToParcel writes them; swapping either
     * side would misread the parcel.
     */
    public void readFromParcel(Parcel in) {
        errorCode = in.readInt();
        errorMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(errorCode);
        parcel.writeString(errorMessage);
    }

    @Override
    public String toString() {
        return errorCode + " : " + errorMessage;
    }
}
