/*
 * Implements the token exchanges by building a parameter map, POSTing it through
 * BaseService.doPost to an endpoint under authHost(), and turning the JSON reply into a map with
 * JsonHelper. Each Async method runs its Sync twin on a new thread, three of them only when
 * callback is non-null. It calls the callback from that thread: the map goes to onSuccess, or the
 * error description and code to onServiceException. The Sync methods wrap JSONException and
 * IOException into ServiceException with the JSON_EXCEPTION or IO_EXCEPTION code, while
 * ServiceExceptions raised by doResult pass through unchanged.
 */
package com.selrovel.account.bridge.service.impl;

import com.selrovel.account.bridge.callback.LWAccountBridgeCallback;
import com.selrovel.account.bridge.exception.ExceptionCode;
import com.selrovel.account.bridge.exception.ServiceException;
import com.selrovel.account.bridge.net.BaseService;
import com.selrovel.account.bridge.service.TokenExchangeService;
import com.selrovel.account.bridge.utils.JsonHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each exchange POSTs form fields to a path under the auth host and turns the JSON reply
 * into a map.
 */
public class TokenExchangeServiceImpl extends BaseService implements TokenExchangeService {

    /**
     * Only ServiceException is caught in the thread, since it is the only checked exception the
     * Sync method declares.
     */
    @Override
    public void getAlipaySessionBuidByLWTokenAsync(final String lwToken, final String deviceId,
            final LWAccountBridgeCallback callback) {
        new Thread() {
            @Override
            public void run() {

                try {
                    // The callback runs on the worker thread, not on the caller's thread.
                    callback.onSuccess(getAlipaySessionUidByLWTokenSync(lwToken, deviceId));
                } catch (ServiceException e) {
                    e.printStackTrace();
                    callback.onServiceException(e.getError_description(), e.getError());
                }
            }
        }.start();

    }

    @Override
    public Map<String, Object> getAlipaySessionUidByLWTokenSync(String lwToken, String deviceId)
            throws ServiceException {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("device_id", deviceId);
        paramMap.put("access_token", lwToken);
        try {
            // String.format puts authHost() before a literal "/oauth/..." path, so a host value
            // ending in "/" yields a double slash; the body is parsed again here after doResult
            // has already parsed it to look for an error field.
            return JsonHelper.toMap(new JSONObject(doPost(String.format(
                    "%1$s/oauth/sso/exchange_alipay_session.htm",
                    authHost()), paramMap)));

        } catch (JSONException e) {
            e.printStackTrace();
            // e.getMessage() becomes the description passed on to callers.
            throw new ServiceException(ExceptionCode.JSON_EXCEPTION, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            // Network and read failures from HttpClientUtil end up here.
            throw new ServiceException(ExceptionCode.IO_EXCEPTION, e.getMessage());
        }

    }

    @Override
    public void getLWTokenByTopSessionAsync(final String sessionKey, final String appKey,
            final String appSecret, final LWAccountBridgeCallback callback) {

        // With a null callback nothing happens at all: no thread and no request.
        if (callback != null) {
            new Thread() {
                @Override
                public void run() {

                    try {
                        callback.onSuccess(getLWTokenByTopSessionSync(sessionKey, appKey, appSecret));
                    } catch (ServiceException e) {
                        callback.onServiceException(e.getError_description(), e.getError());
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public Map<String, Object> getLWTokenByTopSessionSync(String sessionKey, String appKey,
            String appSecret) throws ServiceException {
        Map<String, String> paramMap = new HashMap<String, String>();
        // The app secret travels in the form body of the POST.
        paramMap.put("session_key", sessionKey);
        paramMap.put("app_key", appKey);
        paramMap.put("app_secret", appSecret);

        try {
            return JsonHelper.toMap(new JSONObject(doPost(String.format(
                    "%1$s/oauth/sso/exchange_token.htm",
                    authHost()), paramMap)));

        } catch (JSONException e) {
            e.printStackTrace();
            throw new ServiceException(ExceptionCode.JSON_EXCEPTION, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException(ExceptionCode.IO_EXCEPTION, e.getMessage());
        }
    }

    @Override
    public void getMTopSidByLWTokenAsync(final String lwToken, final String topAppKey, final String topAppName,
            final LWAccountBridgeCallback callback) {
        if (callback != null) {
            new Thread() {
                @Override
                public void run() {

                    try {
                        // onSuccess can receive null here when the reply lacks a "value" key.
                        callback.onSuccess(getMTopSidByLWTokenSync(lwToken, topAppKey, topAppName));
                    } catch (ServiceException e) {
                        e.printStackTrace();
                        callback.onServiceException(e.getError_description(), e.getError());
                    }
                }
            }.start();
        }
    }

    @Override
    public Map<String, Object> getMTopSidByLWTokenSync(String lwToken, String topAppKey, String topAppName)
            throws ServiceException {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", lwToken);
        paramMap.put("app_key", topAppKey);
        paramMap.put("app_name", topAppName);
        // These four fields carry constant values rather than caller input.
        paramMap.put("deviceId", "62ac938cf8acb8al0274");
        paramMap.put("imei", "kfa");
        paramMap.put("imsi", "faf");
        paramMap.put("ttid", "fdafa");

        try {
            JSONObject json =  new JSONObject(doPost(String.format(
                    "%1$s/oauth/sso/exchange_mTop_sid.htm",
                    authHost()), paramMap));
            // Only the nested "value" object is converted; a reply without that key returns null,
            // and a "value" that is not an object makes getJSONObject throw JSONException,
            // reported as JSON_EXCEPTION.
            if(json.has("value")){
            	return JsonHelper.toMap(json.getJSONObject("value"));
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ServiceException(ExceptionCode.JSON_EXCEPTION, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException(ExceptionCode.IO_EXCEPTION, e.getMessage());
        }
    }

    @Override
    public void getTopSessionByLWTokenAsync(final String token, final String topAppKey, final LWAccountBridgeCallback callback) {
        if (callback != null) {
            new Thread() {
                @Override
                public void run() {

                    try {
                        callback.onSuccess(getTopSessionByLWTokenSync(token, topAppKey));
                    } catch (ServiceException e) {
                        e.printStackTrace();
                        callback.onServiceException(e.getError_description(), e.getError());
                    }
                }
            }.start();
        }
    }

    @Override
    public Map<String, Object> getTopSessionByLWTokenSync(String lwToken, String topAppKey) throws ServiceException {
        Map<String, String> paramMap = new HashMap<String, String>();
        // lwToken is sent as access_token, as in the other exchanges that take a token.
        paramMap.put("app_key", topAppKey);
        paramMap.put("access_token", lwToken);

        try {
            return JsonHelper.toMap(new JSONObject(doPost(String.format(
                    "%1$s/oauth/sso/exchange_top_session_key.htm",
                    authHost()), paramMap)));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ServiceException(ExceptionCode.JSON_EXCEPTION, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            throw new ServiceException(ExceptionCode.IO_EXCEPTION, e.getMessage());
        }
    }

}
