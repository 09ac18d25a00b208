/*
 * Wraps HttpClientUtil for the social API. doGet, doPost and doPostImage build the full URL on
 * each call, send through one shared HttpClientUtil and return only the body; a null answer
 * becomes IOException. Status codes are not checked here: callers parse the body as JSON and call
 * checkResponse on it.
 */
package com.selrovel.opensdk.net;

import android.text.TextUtils;

import com.selrovel.opensdk.model.ResponseResult;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the social API services: sends their requests to the API host and checks the answers.
 * The host is read on every request from the system property selrovel.api.url.
 */
public class BaseService {

    private static final String DEFAULT_API_URL = "http://api.selrovel.com";

    /**
     * Answered with {"value":{"picture":url,"thumbnail":url}}.
     */
    private static final String UPLOAD_IMAGE_PATH = "/upload/image";

    private HttpClientUtil mHttpClientUtil = new HttpClientUtil();

    private static String url(String path) {
        return System.getProperty("selrovel.api.url", DEFAULT_API_URL) + path;
    }

    /**
     * HttpClientUtil answers null once its one retry after a timeout or refused connection is
     * spent. Any other answer is handed on whatever its status: an error answer carries its
     * "error" in the JSON body, which the callers read with checkResponse.
     */
    private String body(ResponseResult result) throws IOException {
        if (result == null) {
            // The message names the base URL only, not the path that failed.
            throw new IOException("no answer from " + url(""));
        }
        return result.getValue();
    }

    /**
     * path is appended to the API host; params may be null.
     */
    public String doGet(String path, Map<String, String> params) throws IOException {
        return body(mHttpClientUtil.sendGet(url(path), params));
    }

    public String doPost(String path, Map<String, String> params) throws IOException {
        return body(mHttpClientUtil.sendPost(url(path), params));
    }

    public String doPostImage(byte[] data, String fileName) throws IOException {
        return body(mHttpClientUtil.uploadImage(url(UPLOAD_IMAGE_PATH), data, fileName));
    }

    /**
     * True when the answer has no non-empty "error".
     */
    public boolean checkResponse(JSONObject jsonObject) {
        // optString gives "" when the key is missing, so a missing "error" and an empty one both
        // count as success.
        return TextUtils.isEmpty(jsonObject.optString("error"));
    }
}
