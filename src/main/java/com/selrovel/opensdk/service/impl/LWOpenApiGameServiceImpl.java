/*
 * Wraps the game-center endpoints for notices, rankings, score upload and game start. Queries use
 * GET and actions use POST, both through the inherited helpers. Responses share one envelope:
 * checkResponse decides success, a failure throws a ServiceException built from the server's
 * "error" fields, and "value" holds the payload that fastjson parses into a model. The two boolean
 * methods return checkResponse's verdict instead of throwing. The two grade methods return null
 * when the envelope has no "value". The single-score upLoadValue wraps its arguments into a
 * one-element rank list and delegates to the list version, which validates every rank before any
 * network call.
 */
package com.selrovel.opensdk.service.impl;

import com.selrovel.opensdk.exception.ServiceException;
import com.selrovel.opensdk.model.GameRank;
import com.selrovel.opensdk.model.Notice;
import com.selrovel.opensdk.model.Rank;
import com.selrovel.opensdk.model.RankList;
import com.selrovel.opensdk.model.RollUps;
import com.selrovel.opensdk.net.BaseService;
import com.selrovel.opensdk.service.LWOpenApiGameService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LWOpenApiGameServiceImpl extends BaseService implements LWOpenApiGameService {

    @Override
    public List<Notice> requestHistoryNoticeList(String type, int offset, int size) throws ServiceException {
        Map<String, String> params = new HashMap<String, String>();
        // type is put into the map as given; a null type is stored as a null map value, and this
        // code does not show how the GET helper handles that.
        params.put("type", type);
        params.put("offset", String.valueOf(offset));
        params.put("size", String.valueOf(size));
        try {
            String json = doGet("/gamecenter/notice_history/list", params);
            JSONObject jsonObject = new JSONObject(json);
            if (!checkResponse(jsonObject)) {
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                return com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("value"), Notice.class);
            }
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

    @Override
    public List<Notice> requestNoticeList() throws ServiceException {
        try {
            String json = doGet("/gamecenter/notice/list", null);
            JSONObject jsonObject = new JSONObject(json);
            if (!checkResponse(jsonObject)) {
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                return com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("value"), Notice.class);
            }
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

    @Override
    public RankList requestRankList(String key, RollUps rollUp, int offset, int size) throws ServiceException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        // The rank query sends rollUp.toString(), while upLoadValue sends rollUp.getValue(). A
        // null rollUp throws NullPointerException here, before any request is made.
        params.put("rollUp", rollUp.toString());
        params.put("offset", String.valueOf(offset));
        params.put("size", String.valueOf(size));
        try {
            String json = doGet("/gamecenter/friend_rank/list", params);
            JSONObject jsonObject = new JSONObject(json);
            if (!checkResponse(jsonObject)) {
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                return com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("value"), RankList.class);
            }
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

    @Override
    public GameRank requestSelfGameInfo(ArrayList<Rank> rankList) throws ServiceException {
        Map<String, String> params = new HashMap<String, String>();
        // The whole rank list is serialized to a JSON string and sent as the single "ranks" query
        // parameter of a GET.
        params.put("ranks", com.alibaba.fastjson.JSONObject.toJSONString(rankList));

        try {
            String json = doGet("/gamecenter/grade/get", params);
            JSONObject jsonObject = new JSONObject(json);
            if (!checkResponse(jsonObject)) {
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                // A successful response without "value" is treated as no grade data and yields
                // null, not an exception.
                if (jsonObject.has("value")) {
                    return com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("value"), GameRank.class);
                } else {
                    return null;
                }
            }
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

    @Override
    public boolean sendNoticeToUser(String receiverID, String noticeInfo) throws ServiceException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("receiver_id", receiverID);
        params.put("game_info", noticeInfo);
        try {
            String json = doPost("/gamecenter/notice/send", params);
            JSONObject jsonObject = new JSONObject(json);
            // Server-side rejection comes back as false rather than an exception. Only unparsable
            // JSON or I/O failure throws.
            return checkResponse(jsonObject);
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

    @Override
    public boolean startGame() throws ServiceException {
        try {
            String json = doPost("/gamecenter/game/start", null);
            JSONObject jsonObject = new JSONObject(json);
            // Sends a POST with no parameters. The boolean means only that checkResponse accepted
            // the response.
            return checkResponse(jsonObject);
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

    @Override
    public GameRank upLoadValue(String key, int value, RollUps rollUp, String context) throws ServiceException {
        // Example: key "score", value 120 and one rollUp become a single Rank {key "score", value
        // 120, rollUps [rollUp.getValue()]}. That Rank is sent through the list overload below.
        Rank rank = new Rank();
        rank.setKey(key);
        rank.setValue(value);
        ArrayList<String> rollups = new ArrayList<String>();
        rollups.add(rollUp.getValue());
        rank.setRollUps(rollups);
        ArrayList<Rank> ranks = new ArrayList<Rank>();
        ranks.add(rank);
        return upLoadValue(ranks, context);
    }

    @Override
    public GameRank upLoadValue(ArrayList<Rank> rankList, String context) throws ServiceException {
        // IllegalArgumentException is thrown directly to the caller and is never wrapped in
        // ServiceException, so input errors and service errors stay distinct.
        if (rankList == null || rankList.size() == 0) {
            throw new IllegalArgumentException("ranks 不能为空");
        }
        for (Rank rank : rankList) {
            // Scores below zero are rejected, and zero passes (value 0 is accepted, -1 throws). A
            // null element is also caught by this first test.
            if (rank == null || rank.getValue() < 0) {
                throw new IllegalArgumentException("分数必须是正数");
            } else if (rank == null || rank.getKey() == null || rank.getKey().trim().length() == 0) {
                // A key of only whitespace, such as "  ", trims to length 0 and is rejected.
                throw new IllegalArgumentException("分数的 key 不能为空 ");
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ranks", com.alibaba.fastjson.JSONObject.toJSONString(rankList));
        // context is sent unchanged as "user_data", together with the serialized ranks.
        params.put("user_data", context);
        try {
            String json = doPost("/gamecenter/grade/add", params);
            JSONObject jsonObject = new JSONObject(json);
            if (!checkResponse(jsonObject)) {
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                // As in requestSelfGameInfo, a missing "value" on success returns null.
                if (jsonObject.has("value")) {
                    return com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("value"), GameRank.class);
                } else {
                    return null;
                }
            }
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }
}
