/*
 * Response to a data report. isSuccess is true only when the result object was parsed and its
 * is_success flag is set; the flag defaults to false.
 */
package com.taobao.de.csdk.aligame.model;

import com.google.gson.annotations.SerializedName;

public class ReportTrackRspData extends BaodianRspBase {

    public boolean isSuccess() {
        return result != null && result.is_success;
    }

    @SerializedName("com.taobao.deg.gateway.domain.DataReportResult")
    private ReportTrackResult result;

    public class ReportTrackResult {
        private boolean is_success = false;
        private String errorCode;
        private String errorMsg;
    }
}
