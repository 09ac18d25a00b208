/*
 * STAND-IN for the social API server behind com.selrovel.opensdk's services: a small working
 * replacement on 127.0.0.1 (not the real server) that keeps users, friendships, game players,
 * notices, shares, uploaded images and best scores in memory and answers, from that state, the
 * endpoints that LwService reaches through the opensdk services. Answers are {"value": ...} or,
 * with a 4xx status, {"error", "error_description"}; the request signature is not checked, the
 * bearer token is.
 * start() points the setting selrovel.api.url at it and begins with empty state. A test adds users
 * and friendships with addUser/befriend; AccountBridgeServer issues tokens through grant().
 */
package com.selrovel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.taobao.de.norrirel.stub.TopGatewayServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class SocialApiServer {

    /** Answered as {"error", "error_description"} with an HTTP status. */
    static final class ApiError extends Exception {
        final int status;
        final String error;

        ApiError(int status, String error, String description) {
            super(description);
            this.status = status;
            this.error = error;
        }
    }

    private static HttpServer server;
    private static String base;

    /** user id -> {userId, name} */
    private static final Map<String, JSONObject> USERS = new LinkedHashMap<String, JSONObject>();
    /** users who have the game */
    private static final Set<String> PLAYERS = new HashSet<String>();
    private static final Map<String, Set<String>> FRIENDS = new HashMap<String, Set<String>>();
    /** access token -> user id */
    private static final Map<String, String> TOKENS = new HashMap<String, String>();
    /** every notice sent, oldest first: {senderId, receiverId, content} */
    private static final List<JSONObject> NOTICES = new ArrayList<JSONObject>();
    /** {kind: post|message, senderId, message} */
    private static final List<JSONObject> SHARES = new ArrayList<JSONObject>();
    private static final List<byte[]> IMAGES = new ArrayList<byte[]>();
    /** "rollUp/key" -> user id -> best score */
    private static final Map<String, Map<String, Integer>> BOARDS = new HashMap<String, Map<String, Integer>>();

    private SocialApiServer() {
    }

    /** Starts the server with empty state (once) and points selrovel.api.url at it; returns that URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            USERS.clear();
            PLAYERS.clear();
            FRIENDS.clear();
            TOKENS.clear();
            NOTICES.clear();
            SHARES.clear();
            IMAGES.clear();
            BOARDS.clear();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", SocialApiServer::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("selrovel.api.url", base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized void addUser(String userId, String name, boolean hasGame) {
        JSONObject user = new JSONObject();
        user.put("userId", userId);
        user.put("name", name);
        USERS.put(userId, user);
        if (hasGame) {
            PLAYERS.add(userId);
        }
    }

    public static synchronized void befriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    /** A new access token of the user; an unknown user is added first (named by its id, without the game). */
    public static synchronized String grant(String userId) {
        if (!USERS.containsKey(userId)) {
            addUser(userId, userId, false);
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, userId);
        return token;
    }

    /** The shares received so far, oldest first. */
    public static synchronized List<JSONObject> shares() {
        return new ArrayList<JSONObject>(SHARES);
    }

    private static Set<String> friendsOf(String userId) {
        Set<String> friends = FRIENDS.get(userId);
        if (friends == null) {
            friends = new LinkedHashSet<String>();
            FRIENDS.put(userId, friends);
        }
        return friends;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        synchronized (SocialApiServer.class) {
            if (path.startsWith("/image/")) {
                out = image(path.substring("/image/".length()));
                status = out == null ? 404 : 200;
                out = out == null ? new byte[0] : out;
                type = "image/jpeg";
            } else {
                JSONObject answer = new JSONObject();
                try {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    String me = auth == null ? null : TOKENS.get(auth.replaceFirst("^Bearer ", ""));
                    if (me == null) {
                        throw new ApiError(401, "invalid_token", "the access token is unknown");
                    }
                    Object value = path.equals("/upload/image")
                            ? upload(body, exchange.getRequestHeaders().getFirst("Content-Type"))
                            : answer(path, me, TopGatewayServer.form(exchange.getRequestURI().getRawQuery(), body));
                    if (value != null) {
                        answer.put("value", value);
                    }
                } catch (ApiError e) {
                    status = e.status;
                    answer.put("error", e.error);
                    answer.put("error_description", e.getMessage());
                }
                out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        }
        TopGatewayServer.send(exchange, status, type, out);
    }

    private static Object answer(String path, String me, Map<String, String> p) throws ApiError {
        switch (path) {
            case "/user/self/get":
                return USERS.get(me);
            case "/relation/friend/list":
                return page(friends(me, true), p);
            case "/gamecenter/non_game/list":
                return page(friends(me, false), p);
            case "/gamecenter/notice/list":
                return notices(me);
            case "/gamecenter/friend_rank/list":
                return rankList(me, p);
            case "/gamecenter/grade/get":
                return grades(me, p.get("ranks"), false);
            case "/gamecenter/grade/add":
                return grades(me, p.get("ranks"), true);
            case "/gamecenter/notice/send":
                JSONObject notice = new JSONObject();
                notice.put("senderId", me);
                notice.put("receiverId", known(p.get("receiver_id")));
                notice.put("content", p.get("game_info"));
                NOTICES.add(notice);
                return null;
            case "/share/post":
            case "/share/message":
                JSONObject message = JSON.parseObject(p.get("message"));
                if (message == null) {
                    throw new ApiError(400, "invalid_param", "message is missing");
                }
                if (!path.equals("/share/post")) {
                    known(message.getString("receiver"));
                }
                JSONObject share = new JSONObject();
                share.put("kind", path.substring("/share/".length()));
                share.put("senderId", me);
                share.put("message", message);
                SHARES.add(share);
                return null;
            default:
                throw new ApiError(404, "not_found", path + " is not an endpoint");
        }
    }

    private static String known(String userId) throws ApiError {
        if (userId == null || !USERS.containsKey(userId)) {
            throw new ApiError(404, "user_not_found", "no user " + userId);
        }
        return userId;
    }

    private static JSONArray friends(String me, boolean withGame) {
        JSONArray users = new JSONArray();
        for (String id : friendsOf(me)) {
            if (PLAYERS.contains(id) == withGame) {
                users.add(USERS.get(id));
            }
        }
        return users;
    }

    private static JSONArray notices(String me) {
        JSONArray notices = new JSONArray();
        for (int i = NOTICES.size() - 1; i >= 0; i--) {
            if (me.equals(NOTICES.get(i).getString("receiverId"))) {
                notices.add(NOTICES.get(i));
            }
        }
        return notices;
    }

    /** The user and its friends with a score on the board, best first, numbered from 1. */
    private static JSONObject rankList(String me, Map<String, String> p) {
        final Map<String, Integer> board = board(p.get("rollUp"), p.get("key"));
        List<String> ids = new ArrayList<String>();
        for (String id : friendsOf(me)) {
            if (board.containsKey(id)) {
                ids.add(id);
            }
        }
        if (board.containsKey(me)) {
            ids.add(me);
        }
        Collections.sort(ids, (a, b) -> board.get(b) - board.get(a));
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject entry = (JSONObject) USERS.get(ids.get(i)).clone();
            entry.put("score", board.get(ids.get(i)));
            entry.put("rank", i + 1);
            list.add(entry);
        }
        JSONObject rankList = new JSONObject();
        rankList.put("list", page(list, p));
        return rankList;
    }

    /** Reads (and with add, raises) the user's best scores on the asked boards. */
    private static JSONObject grades(String me, String ranks, boolean add) throws ApiError {
        JSONArray asked = JSON.parseArray(ranks);
        if (asked == null || asked.isEmpty()) {
            throw new ApiError(400, "invalid_param", "ranks is missing");
        }
        JSONArray best = new JSONArray();
        for (int i = 0; i < asked.size(); i++) {
            JSONObject rank = asked.getJSONObject(i);
            JSONArray rollUps = rank.getJSONArray("rollUps");
            for (int j = 0; rollUps != null && j < rollUps.size(); j++) {
                Map<String, Integer> board = board(rollUps.getString(j), rank.getString("key"));
                if (add) {
                    board.merge(me, rank.getIntValue("value"), Math::max);
                }
                if (board.containsKey(me)) {
                    JSONObject r = new JSONObject();
                    r.put("key", rank.getString("key"));
                    r.put("value", board.get(me));
                    r.put("rollUps", Collections.singletonList(rollUps.getString(j)));
                    best.add(r);
                }
            }
        }
        JSONObject gameRank = new JSONObject();
        gameRank.put("ranks", best);
        return gameRank;
    }

    private static Map<String, Integer> board(String rollUp, String key) {
        String name = rollUp + "/" + key;
        Map<String, Integer> board = BOARDS.get(name);
        if (board == null) {
            board = new HashMap<String, Integer>();
            BOARDS.put(name, board);
        }
        return board;
    }

    private static JSONArray page(JSONArray all, Map<String, String> p) {
        int offset = Math.max(0, Integer.parseInt(p.getOrDefault("offset", "0")));
        int size = Integer.parseInt(p.getOrDefault("size", String.valueOf(all.size())));
        return new JSONArray(all.subList(Math.min(offset, all.size()), Math.min(offset + size, all.size())));
    }

    /** An uploaded image by its number, or null. */
    private static byte[] image(String number) {
        try {
            return IMAGES.get(Integer.parseInt(number));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Keeps the multipart part "file" (not empty) and answers where it is served. */
    private static JSONObject upload(byte[] body, String contentType) throws ApiError {
        String boundary = "--" + String.valueOf(contentType).replaceFirst(".*boundary=", "").replaceFirst(";.*", "").replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start + 4);
        if (end <= start + 4) {
            throw new ApiError(400, "invalid_param", "file is missing or empty");
        }
        IMAGES.add(Arrays.copyOfRange(body, start + 4, end));
        String url = base + "/image/" + (IMAGES.size() - 1);
        JSONObject value = new JSONObject();
        value.put("picture", url);
        // no smaller copy is made: the thumbnail is the picture
        value.put("thumbnail", url);
        return value;
    }
}
