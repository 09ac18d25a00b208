/*
 * STAND-IN for the account bridge's token exchange (the host com.selrovel.account.bridge's
 * TokenExchangeServiceImpl posts to): a plain HTTP server on 127.0.0.1, not the real bridge. It
 * trades any Taobao session for a token of the social account linked to it (a new account for a
 * session it has not seen; SocialApiServer issues the token), and such a token back for the Taobao
 * session, an Alipay session or an mTop sid. Errors come with status 400 and {"error",
 * "error_description"}. Only a test's own call of answerNoAccount(true) makes it answer that the
 * Taobao account has no social account. start() points the setting selrovel.auth.url at it.
 */
package com.selrovel.stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.taobao.de.norrirel.stub.TopGatewayServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountBridgeServer {

    private static HttpServer server;

    /** Taobao session -> social user id */
    private static final Map<String, String> LINKS = new HashMap<String, String>();
    /** social token this bridge issued -> Taobao session */
    private static final Map<String, String> ISSUED = new HashMap<String, String>();
    private static boolean noAccount;

    private AccountBridgeServer() {
    }

    /** Starts the server with empty state (once) and points selrovel.auth.url at it; returns that URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            LINKS.clear();
            ISSUED.clear();
            noAccount = false;
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/oauth/sso/", AccountBridgeServer::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("selrovel.auth.url", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Links the Taobao session to the social user. */
    public static synchronized void link(String taobaoSession, String userId) {
        LINKS.put(taobaoSession, userId);
    }

    /** While on, every Taobao session is answered "no social account". */
    public static synchronized void answerNoAccount(boolean on) {
        noAccount = on;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = TopGatewayServer.form(null, exchange.getRequestBody().readAllBytes());
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        synchronized (AccountBridgeServer.class) {
            String session = ISSUED.get(p.get("access_token"));
            if (path.endsWith("/exchange_token.htm")) {
                session = p.get("session_key");
                if (noAccount || session == null || session.isEmpty()) {
                    answer.put("error", "no_lw_account");
                    answer.put("error_description", "the Taobao account has no social account");
                } else {
                    String userId = LINKS.get(session);
                    if (userId == null) {
                        userId = "tb" + (LINKS.size() + 1);
                        LINKS.put(session, userId);
                    }
                    String token = SocialApiServer.grant(userId);
                    ISSUED.put(token, session);
                    answer.put("access_token", token);
                    answer.put("refresh_token", UUID.randomUUID().toString());
                    answer.put("expires_in", 7200);
                    answer.put("scope", "game");
                }
            } else if (session == null) {
                answer.put("error", "invalid_token");
                answer.put("error_description", "the social token was not issued here");
            } else if (path.endsWith("/exchange_top_session_key.htm")) {
                answer.put("session_key", session);
            } else if (path.endsWith("/exchange_alipay_session.htm")) {
                answer.put("alipay_session", "alipay-" + UUID.randomUUID());
                answer.put("device_id", p.get("device_id"));
            } else if (path.endsWith("/exchange_mTop_sid.htm")) {
                JSONObject value = new JSONObject();
                value.put("sid", "mtop-" + UUID.randomUUID());
                value.put("app_key", p.get("app_key"));
                answer.put("value", value);
            } else {
                answer.put("error", "not_found");
                answer.put("error_description", path + " is not an exchange");
            }
        }
        TopGatewayServer.send(exchange, answer.containsKey("error") ? 400 : 200, "application/json;charset=UTF-8",
                answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
