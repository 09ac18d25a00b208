/*
 * STAND-IN for the Taobao open-platform (TOP) gateway: a plain HTTP server on 127.0.0.1 that answers
 * only the gateway methods this project's code calls (sign-in, Baodian billing, promotions, affiliate
 * links), from the input it is given and a little in-memory state. It is not the real gateway.
 * Billing answers unpaid; only a test's own call of setPaid(true) switches it to paid.
 * start() points the setting baodian.top.url at it.
 */
package com.taobao.de.norrirel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves every registered handler from one loopback /router/rest context. It reads a request's
 * query string and form body into one map, looks the handler up by the "method" field, and wraps
 * the answer under the method name with the leading "taobao." dropped, dots turned to underscores
 * and "_response" appended. A GatewayError becomes an error_response with its code and message.
 * The static block registers all handlers before start() can serve.
 */
public final class TopGatewayServer {

    /** A gateway method: form parameters in, the body under "<method>_response" out. */
    interface Method {
        JSONObject answer(Map<String, String> params) throws JSONException, GatewayError;
    }

    /** Answered as an error_response. */
    static final class GatewayError extends Exception {
        final String code;

        GatewayError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, Method> METHODS = new HashMap<String, Method>();
    private static HttpServer server;

    /** Issued sessions: access token -> user id. */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();
    static volatile boolean paid;

    private TopGatewayServer() {
    }

    /** Starts the server (once) and points baodian.top.url at it; returns that URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/router/rest", TopGatewayServer::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/router/rest";
        System.setProperty("baodian.top.url", url);
        return url;
    }

    /** Billing answers: unpaid unless a test's own call sets paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Forgets every issued session, so the next call with an old token answers "Invalid session". */
    public static void expireSessions() {
        SESSIONS.clear();
    }

    static void register(String method, Method m) {
        METHODS.put(method, m);
    }

    /** The user of the request's session, or the "Invalid session" error (code 27). */
    static String user(Map<String, String> params) throws GatewayError {
        String token = params.get("session");
        String user = token == null ? null : SESSIONS.get(token);
        if (user == null) {
            throw new GatewayError("27", "Invalid session");
        }
        return user;
    }

    /** The parameter's value, or the "Missing required arguments" error (code 40) when it is empty. */
    static String required(Map<String, String> params, String key) throws GatewayError {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new GatewayError("40", "Missing required arguments:" + key);
        }
        return value;
    }

    static {
        GatewayPromotion.register();
        GatewayConsume.register();
        GatewayCharge.register();
        GatewaySignIn.register();
    }

    /**
     * Only the method, session and each handler's own fields are read here. A call without
     * app_key, timestamp or sign is answered normally, unlike the real TOP gateway, which rejects
     * such calls.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery(),
                exchange.getRequestBody().readAllBytes());
        String method = params.get("method");
        JSONObject answer = new JSONObject();
        try {
            Method m = method == null ? null : METHODS.get(method);
            if (m == null) {
                throw new GatewayError("22", "Invalid method");
            }
            answer.put(method.replaceFirst("^taobao\\.", "").replace('.', '_') + "_response", m.answer(params));
        } catch (GatewayError e) {
            try {
                answer = new JSONObject().put("error_response",
                        new JSONObject().put("code", e.code).put("msg", e.getMessage()));
            } catch (JSONException ignored) {
            }
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes("UTF-8"));
    }

    /** Sends the answer with its status and content type (the social stand-ins answer through it too). */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /** The whole-number parameter "amount", or 0 when it is missing or not a number. */
    static long amount(Map<String, String> params) {
        try {
            return Long.parseLong(String.valueOf(params.get("amount")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The order string handed to Alipay for cents hundredths of a yuan. */
    static String alipayOrder(String orderId, String subject, long cents, String user) {
        return String.format(Locale.US, "out_trade_no=\"%s\"&subject=\"%s\"&total_fee=\"%d.%02d\"&buyer_id=\"%s\"",
                orderId, subject, cents / 100, cents % 100, user);
    }

    /** The form fields of a request body and its raw query string (may be null), URL-decoded. */
    public static Map<String, String> form(String rawQuery, byte[] body) {
        String form = new String(body, StandardCharsets.UTF_8);
        if (rawQuery != null) {
            form = form.isEmpty() ? rawQuery : form + "&" + rawQuery;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
