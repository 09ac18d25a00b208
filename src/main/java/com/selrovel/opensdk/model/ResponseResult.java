/*
 * Filled by HttpClientUtil. BaseService.body reads only getValue, so the body is handed on
 * whatever the status.
 */
package com.selrovel.opensdk.model;

/**
 * An HTTP answer as HttpClientUtil hands it to BaseService: the status as text and the body.
 */
public class ResponseResult {

    private String code;

    private String value;

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
