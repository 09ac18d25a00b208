/*
 * STAND-IN for the charge methods of the Taobao open-platform gateway (Baodian billing): create a charge
 * order for a number of Baodian (answering the order id and the order string handed to Alipay) and
 * answer an order's state. Plain: orders are kept in memory. An order is paid only when billing is paid
 * (TopGatewayServer.setPaid(true), a test's own switch); the user's balance then grows through
 * GatewaySignIn, once. Otherwise it stays waiting, or is closed (failed) after closeOpenOrders().
 * It is not the real gateway.
 */
package com.taobao.de.norrirel.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class GatewayCharge {

    static final String PAID = "PAID";
    static final String WAIT_PAY = "WAIT_PAY";
    static final String CLOSED = "CLOSED";

    /** A charge order: who charges how many Baodian, and its state. */
    static final class Order {
        final String user;
        final long amount;
        volatile String status = WAIT_PAY;

        Order(String user, long amount) {
            this.user = user;
            this.amount = amount;
        }
    }

    /** Charge orders: order id -> order. */
    static final Map<String, Order> ORDERS = new ConcurrentHashMap<String, Order>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    private GatewayCharge() {
    }

    static void register() {
        TopGatewayServer.register("taobao.baodian.charge.order.create", GatewayCharge::create);
        TopGatewayServer.register("taobao.baodian.charge.order.get", GatewayCharge::state);
    }

    /** Closes every order still waiting, as the gateway does when a trade times out: its state turns failed. */
    public static void closeOpenOrders() {
        for (Order order : ORDERS.values()) {
            synchronized (order) {
                if (WAIT_PAY.equals(order.status)) {
                    order.status = CLOSED;
                }
            }
        }
    }

    /** A new order for amount Baodian (whole hundreds) of the session's user, who must have Alipay bound. */
    private static JSONObject create(Map<String, String> params) throws JSONException, TopGatewayServer.GatewayError {
        String user = TopGatewayServer.user(params);
        long amount = TopGatewayServer.amount(params);
        if (amount <= 0 || amount % 100 != 0) {
            throw new TopGatewayServer.GatewayError("isv.invalid-parameter", "Invalid amount");
        }
        if (!GatewaySignIn.alipayBound(user)) {
            throw new TopGatewayServer.GatewayError("USER_NOT_BOUND_PAY_ACCOUNT", "Alipay is not bound");
        }
        // Hundredths of a yuan, rounded up, as the charge screen computes it (ChargeActivity.calcPrice).
        long cents = (amount * GatewaySignIn.price(user) + 99) / 100;
        String orderId = "CO" + NEXT_ORDER.getAndIncrement();
        String orderInfo = TopGatewayServer.alipayOrder(orderId, "baodian charge " + amount, cents, user);
        ORDERS.put(orderId, new Order(user, amount));
        return new JSONObject().put("order_id", orderId).put("order_info", orderInfo).put("status", WAIT_PAY);
    }

    /** The state of one of the session user's orders; a waiting order turns paid when billing is paid. */
    private static JSONObject state(Map<String, String> params) throws JSONException, TopGatewayServer.GatewayError {
        String user = TopGatewayServer.user(params);
        String orderId = params.get("order_id");
        Order order = orderId == null ? null : ORDERS.get(orderId);
        if (order == null || !order.user.equals(user)) {
            throw new TopGatewayServer.GatewayError("isv.order-not-exist", "No such order");
        }
        synchronized (order) {
            if (WAIT_PAY.equals(order.status) && TopGatewayServer.paid) {
                order.status = PAID;
                GatewaySignIn.addBalance(user, (int) order.amount);
            }
        }
        return new JSONObject().put("order_id", orderId).put("status", order.status);
    }
}
