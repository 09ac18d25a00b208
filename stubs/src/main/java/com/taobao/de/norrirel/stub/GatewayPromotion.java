/*
 * STAND-IN for the promotion and affiliate-link methods of the Taobao open-platform gateway
 * (activities, lottery permission, lucky draw, machine id, affiliate link). Plain: it answers from
 * the request's parameters and a small in-memory set of activities and awards; a draw picks an award
 * deterministically from the user and the lottery code. It is not the real gateway.
 */
package com.taobao.de.norrirel.stub;

import com.taobao.de.norrirel.utils.ChecksumUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers five method handlers with TopGatewayServer, backed by an activity list that register()
 * fills once. Activity info, permission, draw and machine id all require a live session, but the
 * affiliate-link handler never calls user(), so it answers without one. An activity runs when the
 * local clock, formatted as text, falls between its start and end strings; this decides both the
 * permission result and whether a draw is lucky.
 */
final class GatewayPromotion {

    /** One activity of a lottery part, with its awards. */
    private static final class Activity {
        final String part;
        final long id;
        final String name;
        final String start;
        final String end;
        final List<JSONObject> awards = new ArrayList<JSONObject>();

        Activity(String part, long id, String name, String start, String end) {
            this.part = part;
            this.id = id;
            this.name = name;
            this.start = start;
            this.end = end;
        }

        Activity award(long awardId, String name, int priority, String priorityName, int type, String typeName,
                       int amount, String unit, int price) throws JSONException {
            awards.add(new JSONObject().put("award_id", awardId).put("activity_id", id).put("name", name)
                    .put("priority", priority).put("priority_name", priorityName).put("type", type)
                    .put("type_name", typeName).put("amount", amount).put("unit", unit).put("price", price));
            return this;
        }

        boolean running() {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            return start.compareTo(now) <= 0 && now.compareTo(end) < 0;
        }
    }

    /** Lottery parts: "lottery_main" runs now, "lottery_old" has ended. */
    private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

    private GatewayPromotion() {
    }

    static void register() {
        try {
            ACTIVITIES.add(new Activity("lottery_main", 1001, "Daily draw", "2000-01-01 00:00:00",
                    "2099-12-31 23:59:59")
                    .award(2001, "100 Baodian", 1, "First prize", 1, "Baodian", 100, "point", 100)
                    .award(2002, "10 Baodian", 2, "Second prize", 1, "Baodian", 10, "point", 10)
                    .award(2003, "Game gift", 3, "Third prize", 2, "Item", 1, "piece", 0));
            ACTIVITIES.add(new Activity("lottery_old", 1002, "Launch draw", "2010-01-01 00:00:00",
                    "2010-02-01 00:00:00")
                    .award(2011, "500 Baodian", 1, "First prize", 1, "Baodian", 500, "point", 500));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TopGatewayServer.register("taobao.de.activity.info.get", GatewayPromotion::activities);
        TopGatewayServer.register("taobao.de.activity.securitytoken.apply", GatewayPromotion::permission);
        TopGatewayServer.register("taobao.de.activity.luckydraw", GatewayPromotion::draw);
        TopGatewayServer.register("taobao.de.activity.machineid.get", GatewayPromotion::machineId);
        TopGatewayServer.register("taobao.de.game.tbk.url.get", GatewayPromotion::tbkUrl);
    }

    private static Activity running(String part) {
        for (Activity a : ACTIVITIES) {
            if (a.part.equals(part) && a.running()) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject activities(Map<String, String> params)
            throws JSONException, TopGatewayServer.GatewayError {
        TopGatewayServer.user(params);
        String part = TopGatewayServer.required(params, "lottery_part_id");
        JSONArray list = new JSONArray();
        for (Activity a : ACTIVITIES) {
            if (!a.part.equals(part)) {
                continue;
            }
            JSONArray awards = new JSONArray();
            for (JSONObject award : a.awards) {
                awards.put(new JSONObject().put("id", award.get("award_id")).put("activity_id", a.id)
                        .put("name", award.get("name")).put("priority", award.get("priority"))
                        .put("priority_name", award.get("priority_name")).put("type", award.get("type"))
                        .put("type_name", award.get("type_name")).put("amount", award.get("amount"))
                        .put("unit", award.get("unit")));
            }
            list.put(new JSONObject().put("activity_id", a.id).put("name", a.name).put("start_time", a.start)
                    .put("end_time", a.end).put("description", a.name + " of " + part)
                    .put("awards", new JSONObject().put("award_v_o", awards)));
        }
        return new JSONObject().put("activities", new JSONObject().put("activity_v_o", list));
    }

    private static JSONObject permission(Map<String, String> params)
            throws JSONException, TopGatewayServer.GatewayError {
        TopGatewayServer.user(params);
        return new JSONObject().put("result", running(TopGatewayServer.required(params, "lottery_part_id")) != null);
    }

    /** Lucky when the code's part has a running activity; the award follows from user and code. */
    private static JSONObject draw(Map<String, String> params) throws JSONException, TopGatewayServer.GatewayError {
        String user = TopGatewayServer.user(params);
        String code = TopGatewayServer.required(params, "lottery_code");
        Activity a = running(code);
        JSONObject answer = new JSONObject().put("is_lucky", a != null);
        if (a != null) {
            answer.put("award_v_o", a.awards.get((int) (ChecksumUtils.checksum(user + "#" + code) % a.awards.size())));
        }
        return answer;
    }

    private static JSONObject machineId(Map<String, String> params)
            throws JSONException, TopGatewayServer.GatewayError {
        TopGatewayServer.user(params);
        return new JSONObject().put("machine_id", "M" + Long.toHexString(ChecksumUtils.checksum(TopGatewayServer.required(params, "client_id"))));
    }

    /** The item URL with the pid, item id and channel appended. */
    private static JSONObject tbkUrl(Map<String, String> params) throws JSONException, TopGatewayServer.GatewayError {
        String pid = TopGatewayServer.required(params, "pid");
        String numIid = TopGatewayServer.required(params, "num_iid");
        String itemUrl = TopGatewayServer.required(params, "item_url");
        if (!numIid.matches("[0-9]+")) {
            throw new TopGatewayServer.GatewayError("41", "Invalid arguments:num_iid");
        }
        String channel = params.get("app_channel");
        String url = itemUrl + (itemUrl.contains("?") ? "&" : "?") + "pid=" + pid + "&num_iid=" + numIid
                + (channel == null ? "" : "&app_channel=" + channel);
        return new JSONObject().put("value", url);
    }
}
