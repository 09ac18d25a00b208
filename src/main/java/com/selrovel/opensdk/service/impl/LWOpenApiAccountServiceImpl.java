/*
 * Provides account operations. Two methods open a web page for a given id in whichever app handles
 * a VIEW intent, and return true only if the launch did not throw. The third fetches the signed-in
 * user's profile through the inherited GET helper and turns the "value" field of the response into
 * a UserGameInfo.
 */
package com.selrovel.opensdk.service.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrovel.opensdk.exception.ServiceException;
import com.selrovel.opensdk.model.UserGameInfo;
import com.selrovel.opensdk.net.BaseService;
import com.selrovel.opensdk.service.LWOpenApiAccountService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LWOpenApiAccountServiceImpl extends BaseService implements
        LWOpenApiAccountService {

    @Override
    public boolean openLWEvent(Context context, String activityID) {
        boolean result = false;
        try {
            Intent intent = new Intent();
            // The id is appended as given, without escaping, so a '/' or '?' inside activityID
            // changes the path or starts a query string.
            Uri uri = Uri.parse("http://www.selrovel.com/event/" + activityID);
            intent.setData(uri);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            // Any exception from parsing or launching ends here as false instead of reaching the
            // caller, for example when no installed app handles the URI.
            result = false;
        }
        return result;
    }

    @Override
    public boolean openLWPubAccount(Context context, String pubAccountID) {
        boolean result = false;
        try {
            Intent intent = new Intent();
            Uri uri = Uri.parse("http://api.selrovel.com/pp/qr/" + pubAccountID);
            intent.setData(uri);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public UserGameInfo requestAccountInfo() throws ServiceException {
        try {
            String json = doGet("/user/self/get", null);
            JSONObject jsonObject = new JSONObject(json);
            if (!checkResponse(jsonObject)) {
                // getString throws JSONException if "error" or "error_description" is absent, and
                // the catch below turns that into code "900002".
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                return com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("value"), UserGameInfo.class);
            }
        } catch (JSONException e) {
            // Malformed JSON and I/O failure both produce the same code "900002" and the same
            // message, so a caller cannot tell them apart by code.
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

}
