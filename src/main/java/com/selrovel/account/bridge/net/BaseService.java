/*
 * Sends HTTP requests to the auth service through one HttpClientUtil per instance and checks each
 * reply before handing back its body. doGet and doPost both pass the ResponseResult to doResult.
 * doResult turns any of these into a ServiceException: a missing reply, a non-200 status, an empty
 * body, or a JSON body with a non-empty "error" field.
 */
package com.selrovel.account.bridge.net;

import android.text.TextUtils;

import com.selrovel.account.bridge.exception.ExceptionCode;
import com.selrovel.account.bridge.exception.ServiceException;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求服务基础类，所有Service继承本类
 * 
 */
public class BaseService {

    private final static String TAG = BaseService.class.getSimpleName();

    /**
     * Built along with the service object, so each subclass instance owns its own client and
     * connection pool.
     */
    private HttpClientUtil mHttpClientUtil = new HttpClientUtil();

    /**
     * The bridge host, read on every call from the system property selrovel.auth.url.
     */
    protected static String authHost() {
        return System.getProperty("selrovel.auth.url", "https://auth.selrovel.com");
    }

    /**
     * Returns the raw body only when it passes every check; e.g. status 404 with body "Not Found"
     * throws with code "404" and that body as the message.
     */
    private String doResult(ResponseResult responseResult) throws ServiceException, JSONException {
        String ret = null;

        if (responseResult == null) {
            throw new ServiceException(ExceptionCode.UNKNOWN_EXCEPTION, "服务未响应");
        }

        if (!responseResult.getCode().equals("200")) {
            throw new ServiceException(responseResult.getCode(), responseResult.getValue());
        }

        ret = responseResult.getValue();

        if (TextUtils.isEmpty(ret)) {
            throw new ServiceException(ExceptionCode.UNKNOWN_EXCEPTION, "服务未响应");
        }

        // Fails with JSONException when the body is not a JSON object, even on status 200.
        JSONObject jsonObject = new JSONObject(ret);
        if (jsonObject.has("error") && !TextUtils.isEmpty(jsonObject.getString("error"))) {
            throw new ServiceException(responseResult.getCode(), responseResult.getValue());
        }
        return ret;
    }

    /**
     * path is appended to the bridge host, so it must start with "/". doPost instead takes a full
     * URL.
     */
    public String doGet(String path, Map<String, String> params) throws ServiceException,
            JSONException, IOException {

        String url = authHost() + path;

        return doResult(mHttpClientUtil.sendGet(url, params));

    }

    public String doPost(String url, Map<String, String> params) throws ServiceException,
            JSONException, IOException {

        return doResult(mHttpClientUtil.sendPost(url, params));
    }
}
