/*
 * Receives the outcome of a report network request and only logs it at info level under the SDK
 * type tag. None of the four callbacks changes any state or retries, so a failed report ends with
 * its log line.
 */
package com.taobao.de.csdk.aligame.http.reponsehandler;

import com.taobao.de.aligame.http.asynchttp.impl.BaseNetRequest;
import com.taobao.de.aligame.http.asynchttp.impl.INetReponse;
import com.taobao.de.aligame.http.model.TopErrorRsp;
import com.taobao.de.csdk.aligame.hide.ConstantsMini;
import com.taobao.de.csdk.aligame.utils.LogUtilsMini;

/**
 * Holds no fields, so one instance can serve any number of requests.
 */
public class ReportTrackHandler implements INetReponse {

    public ReportTrackHandler() {

    }

    @Override
    public void onHttpRecvError(BaseNetRequest netRequest, Throwable error, String strMsg) {
        LogUtilsMini.i(ConstantsMini.SDK_TYPE, "Report http error: " + error.toString());
    }

    @Override
    public void onHttpRecvCancelled(BaseNetRequest netRequest) {
        LogUtilsMini.i(ConstantsMini.SDK_TYPE, "Report canceled");
    }

    @Override
    public void onBusinessError(BaseNetRequest httpRequest, TopErrorRsp errorRsp) {
        LogUtilsMini.i(ConstantsMini.SDK_TYPE, "Report error: " + errorRsp.toString());
    }

    @Override
    public void onBusinessOK(BaseNetRequest httpRequest, Object rspData) {
        // rspData is the parsed response object, so its toString decides what text appears after
        // "Report success: ".
        LogUtilsMini.i(ConstantsMini.SDK_TYPE, "Report success: " + rspData.toString());
    }
}
