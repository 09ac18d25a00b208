/*
 * Reads the user's social lists from the service. Each method follows the same steps: build
 * optional paging parameters, GET an endpoint, and wrap the response in an org.json object. If
 * checkResponse rejects it, the method throws a ServiceException carrying the server's "error" and
 * "error_description". Otherwise fastjson parses the "value" string into a list of the model type.
 * A parse failure or an I/O failure becomes the fixed code "900002".
 */
package com.selrovel.opensdk.service.impl;

import com.selrovel.opensdk.exception.ServiceException;
import com.selrovel.opensdk.model.UserGameInfo;
import com.selrovel.opensdk.model.UserInfo;
import com.selrovel.opensdk.net.BaseService;
import com.selrovel.opensdk.service.LWOpenApiFriendService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LWOpenApiFriendServiceImpl extends BaseService implements LWOpenApiFriendService {

    @Override
    public List<UserInfo> requestFriendList(int offset, int size) throws ServiceException {
        Map<String, String> params = new HashMap<String, String>();
        // offset and size are only converted to strings and never range-checked, so negative or
        // zero values go to the server unchanged (offset -1 is sent as "-1").
        params.put("offset", String.valueOf(offset));
        params.put("size", String.valueOf(size));
        try {

            String json = doGet("/relation/friend/list", params);
            JSONObject jsonObject = new JSONObject(json);
            // When checkResponse returns false, the server's own error code and description are
            // passed on. A response missing either field fails in getString and falls to the
            // generic JSONException path instead.
            if (!checkResponse(jsonObject)) {
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                // If "value" is missing, getString throws JSONException, which surfaces as
                // "900002". An empty JSON array "[]" gives an empty list.
                return com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("value"), UserInfo.class);
            }
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

    @Override
    public List<UserInfo> requestNonGameFriendList(int offset, int size) throws ServiceException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(offset));
        params.put("size", String.valueOf(size));
        try {
            // Same parameters and envelope handling as requestFriendList; only the endpoint
            // differs.
            String json = doGet("/gamecenter/non_game/list", params);
            JSONObject jsonObject = new JSONObject(json);
            if (!checkResponse(jsonObject)) {
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                return com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("value"), UserInfo.class);
            }
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

    @Override
    public List<UserGameInfo> requestRecentSessionList() throws ServiceException {
        try {
            // Takes no paging parameters, so the server decides how many recent sessions to
            // return.
            String json = doGet("/relation/recently/list", null);
            JSONObject jsonObject = new JSONObject(json);
            if (!checkResponse(jsonObject)) {
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                // Unlike the two friend lists, entries are parsed as UserGameInfo, not UserInfo.
                return com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("value"), UserGameInfo.class);
            }
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }
}
