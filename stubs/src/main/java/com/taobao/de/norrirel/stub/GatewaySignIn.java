/*
 * STAND-IN for the sign-in and user methods of the Taobao open-platform gateway: it takes any
 * authorization code and answers a new access token for a user derived from that code
 * (taobao.top.auth.token.create), and answers the session user's Baodian account
 * (taobao.baodian.user.get). Users are kept in memory (id, nick, balance, bonus, credit,
 * description, price, Alipay bound). It is not the real gateway.
 */
package com.taobao.de.norrirel.stub;

import com.taobao.de.norrirel.utils.ChecksumUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps users in memory by a checksum-derived id and issues session tokens into
 * TopGatewayServer.SESSIONS. The other stubs read and change a user's balance under that user's
 * lock.
 */
public final class GatewaySignIn {

    /** Token lifetime in seconds, as answered in expires_in. */
    static final int EXPIRES_IN = 86400;
    /** Price of 100 Baodian in hundredths of a yuan, as ChargeActivity.calcPrice reads it. */
    static final int DEFAULT_PRICE = 100;

    static final class User {
        final String id;
        final String nick;
        int balance;
        int bonus;
        int credit;
        String description = "";
        int price = DEFAULT_PRICE;
        boolean alipayBound = true;

        User(String id, String nick) {
            this.id = id;
            this.nick = nick;
        }
    }

    private static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();

    private GatewaySignIn() {
    }

    static void register() {
        TopGatewayServer.register("taobao.top.auth.token.create", GatewaySignIn::createToken);
        TopGatewayServer.register("taobao.baodian.user.get", GatewaySignIn::userGet);
    }

    /** The user id the gateway gives the owner of this authorization code. */
    public static String userIdFor(String code) {
        return String.valueOf(1000000L + ChecksumUtils.checksum(String.valueOf(code)));
    }

    /** The user with this id, created on first use. */
    static User userOf(String userId) {
        User user = USERS.get(userId);
        if (user == null) {
            USERS.putIfAbsent(userId, new User(userId, "tb_" + userId));
            user = USERS.get(userId);
        }
        return user;
    }

    static int balance(String userId) {
        User user = userOf(userId);
        synchronized (user) {
            return user.balance;
        }
    }

    static void addBalance(String userId, int delta) {
        User user = userOf(userId);
        synchronized (user) {
            user.balance += delta;
        }
    }

    static boolean alipayBound(String userId) {
        return userOf(userId).alipayBound;
    }

    static int price(String userId) {
        return userOf(userId).price;
    }

    /** A test's switch: the user has (or has not) an Alipay account bound. */
    public static void setAlipayBound(String userId, boolean bound) {
        userOf(userId).alipayBound = bound;
    }

    /** A new token for the user of the code (any non-empty code is accepted). */
    private static JSONObject createToken(Map<String, String> params) throws JSONException, TopGatewayServer.GatewayError {
        String code = TopGatewayServer.required(params, "code");
        User user = userOf(userIdFor(code));
        String token = "at" + UUID.randomUUID().toString().replace("-", "");
        // A token stays valid until expireSessions() clears the map, however long ago it was
        // issued. expires_in is only reported and never enforced here, whereas a real TOP access
        // token stops being accepted once expires_in has passed.
        TopGatewayServer.SESSIONS.put(token, user.id);
        JSONObject result = new JSONObject()
                .put("access_token", token)
                .put("refresh_token", "rt" + UUID.randomUUID().toString().replace("-", ""))
                .put("token_type", "Bearer")
                .put("expires_in", EXPIRES_IN)
                .put("re_expires_in", EXPIRES_IN)
                .put("r1_expires_in", EXPIRES_IN)
                .put("r2_expires_in", EXPIRES_IN)
                .put("w1_expires_in", EXPIRES_IN)
                .put("w2_expires_in", EXPIRES_IN)
                .put("taobao_user_id", user.id)
                .put("taobao_user_nick", URLEncoder.encode(user.nick, StandardCharsets.UTF_8));
        return new JSONObject().put("token_result", result.toString());
    }

    /** The session user's Baodian account. */
    private static JSONObject userGet(Map<String, String> params) throws JSONException, TopGatewayServer.GatewayError {
        User user = userOf(TopGatewayServer.user(params));
        synchronized (user) {
            return new JSONObject()
                    .put("user_id", user.id)
                    .put("user_nick", user.nick)
                    .put("balance", user.balance)
                    .put("bonus_balance", user.bonus)
                    .put("credit", user.credit)
                    .put("description", user.description)
                    .put("price", user.price)
                    .put("alipay_bound", user.alipayBound);
        }
    }
}
