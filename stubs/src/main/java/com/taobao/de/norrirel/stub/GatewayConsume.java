/*
 * STAND-IN for the consume methods of the Taobao open-platform gateway (Baodian billing): pay a consume
 * token with Baodian balance, credit (loan), Tao coins or Tmall points; create an Alipay order for a consume
 * token; follow the Alipay public account. Plain: it reads the consume token it is given (version, Base64 GBK
 * JSON, CRC32 hex checksum), numbers orders and moves balances through GatewaySignIn.
 * Billing answers unpaid unless a test's own call of TopGatewayServer.setPaid(true) made it paid.
 * It is not the real gateway.
 */
package com.taobao.de.norrirel.stub;

import com.taobao.de.norrirel.utils.ChecksumUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class GatewayConsume {

    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    private GatewayConsume() {
    }

    static void register() {
        TopGatewayServer.register("taobao.baodian.consume.pay", GatewayConsume::pay);
        TopGatewayServer.register("taobao.baodian.alipay.order.create", GatewayConsume::alipayOrder);
        TopGatewayServer.register("taobao.baodian.publicaccount.subscribe", params -> {
            TopGatewayServer.user(params);
            return new JSONObject().put("result", true);
        });
    }

    /**
     * Pays the token's amount. Balance: the balance must cover it. Loan: the balance covers what it can,
     * the rest is lent up to the token's credit_limit. SnSCoin / Tmall: paid with the token's sns_consume /
     * tmall_consume (within sns_limit / tmall_limit); the Baodian balance is not touched.
     */
    private static JSONObject pay(Map<String, String> params) throws JSONException, TopGatewayServer.GatewayError {
        String user = TopGatewayServer.user(params);
        JSONObject token = token(params.get("token"));
        String type = String.valueOf(params.get("pay_type"));
        int amount = token.optInt("amount");
        if (!TopGatewayServer.paid) {
            throw new TopGatewayServer.GatewayError("isv.unpaid", "Billing is not paid");
        }
        int balance = GatewaySignIn.balance(user);
        int debit;
        switch (type) {
            case "Balance":
                debit = amount;
                break;
            case "Loan":
                debit = Math.min(balance, amount);
                if (amount - debit > token.optInt("credit_limit")) {
                    throw new TopGatewayServer.GatewayError("isv.credit-not-enough", "Credit limit exceeded");
                }
                break;
            case "SnSCoin":
                check(token.optInt("sns_consume"), token.optInt("sns_limit"));
                debit = 0;
                break;
            case "Tmall":
                check(token.optInt("tmall_consume"), token.optInt("tmall_limit"));
                debit = 0;
                break;
            default:
                throw new TopGatewayServer.GatewayError("isv.invalid-parameter", "Unknown pay type " + type);
        }
        if (debit > balance) {
            throw new TopGatewayServer.GatewayError("isv.balance-not-enough", "Balance not enough");
        }
        GatewaySignIn.addBalance(user, -debit);
        return new JSONObject().put("success", true).put("pay_type", type).put("amount", amount)
                .put("balance", GatewaySignIn.balance(user));
    }

    private static void check(int consume, int limit) throws TopGatewayServer.GatewayError {
        if (consume <= 0 || consume > limit) {
            throw new TopGatewayServer.GatewayError("isv.balance-not-enough", "Not enough coins or points");
        }
    }

    /** An order string for amount (hundredths of a yuan) of a valid token; paying it is Alipay's part. */
    private static JSONObject alipayOrder(Map<String, String> params)
            throws JSONException, TopGatewayServer.GatewayError {
        String user = TopGatewayServer.user(params);
        token(params.get("token"));
        long amount = TopGatewayServer.amount(params);
        if (amount <= 0) {
            throw new TopGatewayServer.GatewayError("isv.invalid-parameter", "Invalid amount");
        }
        String orderId = "BD" + NEXT_ORDER.getAndIncrement();
        return new JSONObject().put("order_id", orderId)
                .put("order_info", TopGatewayServer.alipayOrder(orderId, "baodian", amount, user));
    }

    /** The JSON inside a consume token, or the "invalid token" error when its form or checksum is wrong. */
    static JSONObject token(String token) throws TopGatewayServer.GatewayError {
        TopGatewayServer.GatewayError invalid = new TopGatewayServer.GatewayError("isv.invalid-token",
                "Invalid consume token");
        int last = token == null ? -1 : token.lastIndexOf('-');
        String[] parts = token == null ? new String[0] : token.replace('.', '+').replace('_', '/').split("-");
        if (last < 0 || parts.length != 3) {
            throw invalid;
        }
        try {
            if (ChecksumUtils.checksum(token.substring(0, last)) != Long.parseLong(parts[2], 16)) {
                throw invalid;
            }
            return new JSONObject(new String(Base64.getMimeDecoder().decode(parts[1]), Charset.forName("GBK")));
        } catch (IllegalArgumentException | JSONException e) {
            throw invalid;
        }
    }
}
