/*
 * Stands for the pay server of the account and pay SDK (com.torlevel.androidtools), at the pay URLs of
 * "androidtools" in the settings file: the pay types it offers, the order log, the client's pay
 * results, the unsettled orders (each delivered once), the recharge lookup, the order state, the SMS
 * pay gateway (a code sent to the phone, then checked) and the web pay pages. A billing stand-in:
 * every order is unpaid until a test's own call to markPaid marks it paid.
 */
package stubs.pay;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubs.LoopbackServer;

public class PayServer extends LoopbackServer {
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>(); // order id -> its fields
    private final Map<String, String[]> smsPays = new HashMap<>(); // pay id -> order id, code
    private final Map<String, String> sms = new HashMap<>(); // phone -> the last code sent to it
    private final Random random = new Random();

    interface Answer {
        String answer(Map<String, String> params);
    }

    /** Offers the given pay types (the client's keys, e.g. "zfb", "china_mobile"). */
    public PayServer(String... payTypes) throws IOException {
        super(url("PAY_TYPE_URL"));
        serve("PAY_TYPE_URL", p -> {
            StringBuilder records = new StringBuilder();
            for (String type : payTypes) {
                records.append(records.length() == 0 ? "" : ",").append("{\"pay_type\":\"").append(type).append("\"}");
            }
            return "{\"records\":[" + records + "]}";
        });
        serve("SAVE_PAYMENT_LOG_URL", p -> log(p) ? "0" : "1");
        serve("CLIENT_PAYMENT_NOTIFY_URL", p -> {
            Map<String, String> order = orders.get(p.get("order_id"));
            if (order == null) return "1";
            order.put("client_result", p.get("success"));
            return "0";
        });
        serve("QUERY_PRICE_URL", p -> {
            List<Map<String, String>> unsettled = paidOrders(p, true);
            int price = 0;
            for (Map<String, String> order : unsettled) {
                order.put("settled", "1");
                price += Integer.parseInt(order.get("price"));
            }
            return "{\"ret\":0,\"price\":" + price + ",\"detail\":" + json(unsettled) + "}";
        });
        serve("PAY_LOOKUP_URL", p -> "{\"ret\":0,\"detail\":" + json(paidOrders(p, false)) + "}");
        serve("ORDER_STATE_URL", p -> isPaid(p.get("order_id")) ? "1" : "0");
        serve("HTTP_SMSPAYCODE_URL", p -> {
            if (!orders.containsKey(p.get("orderId")) || p.get("moblie") == null) return "{\"retCode\":\"1001\"}";
            String payId = "P" + (smsPays.size() + 1);
            String code = String.format("%06d", random.nextInt(1000000));
            smsPays.put(payId, new String[] {p.get("orderId"), code});
            sms.put(p.get("moblie"), code);
            return "{\"retCode\":\"0000\",\"payId\":\"" + payId + "\"}";
        });
        serve("HTTP_SMS_VERIFICATION_CODE_CHECK_URL", p -> {
            String[] pay = smsPays.get(p.get("payId"));
            if (pay == null || !pay[0].equals(p.get("orderId")) || !pay[1].equals(p.get("smsCode"))) {
                return "{\"retCode\":\"2001\"}";
            }
            return isPaid(pay[0]) ? "{\"retCode\":\"0000\"}" : "{\"retCode\":\"3001\"}";
        });
        // the web pay page logs the order it is opened for; leaving it goes to about:blank
        serve("HTTP_PAY", p -> page(log(p) ? p.get("order_id") : null));
        serve("SP_PAY_URL", p -> page(p.get("aptrid")));
    }

    /** A test's own call: the user has paid this logged order. */
    public synchronized void markPaid(String orderId) {
        if (!orders.containsKey(orderId)) throw new IllegalArgumentException("no such order: " + orderId);
        orders.get(orderId).put("paid", "1");
    }

    /** The fields of a logged order (null if none), with the client's reported result if any. */
    public synchronized Map<String, String> order(String orderId) {
        return orders.get(orderId);
    }

    /** The last SMS code the gateway sent to this phone, as the user reads it. */
    public synchronized String smsTo(String phone) {
        return sms.get(phone);
    }

    /** Logs an order (once: logging it again changes nothing); false if it lacks its id or price. */
    private boolean log(Map<String, String> p) {
        String id = p.get("order_id");
        if (id == null || p.get("price") == null) return false;
        if (!orders.containsKey(id)) {
            Map<String, String> order = new HashMap<>(p);
            order.put("order_time", String.format("%tF %<tT", new Date()));
            orders.put(id, order);
        }
        return true;
    }

    private boolean isPaid(String orderId) {
        return orders.containsKey(orderId) && "1".equals(orders.get(orderId).get("paid"));
    }

    /** The paid orders of the game and user asked for; if unsettled, only those not yet delivered. */
    private List<Map<String, String>> paidOrders(Map<String, String> p, boolean unsettled) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> order : orders.values()) {
            if (isPaid(order.get("order_id")) && order.get("uid").equals(p.get("uid"))
                    && order.get("game").equals(p.get("game")) && !(unsettled && order.containsKey("settled"))) {
                list.add(order);
            }
        }
        return list;
    }

    private static String json(List<Map<String, String>> list) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> o : list) {
            sb.append(sb.length() == 1 ? "" : ",").append(String.format(
                    "{\"order_id\":\"%s\",\"order_time\":\"%s\",\"subject\":\"%s\",\"price\":\"%s\"}",
                    o.get("order_id"), o.get("order_time"), o.get("subject"), o.get("price")));
        }
        return sb.append("]").toString();
    }

    private String page(String orderId) {
        return "<html><body>" + (orderId == null ? "订单无效" : "订单 " + orderId + (isPaid(orderId) ? " 已支付" : " 未支付"))
                + " <a href=\"about:blank\">返回</a></body></html>";
    }

    private void serve(String key, Answer answer) throws IOException {
        route(url(key), exchange -> {
            String text;
            synchronized (this) {
                text = answer.answer(params(exchange));
            }
            if (!text.startsWith("<html>")) {
                reply(exchange, 200, text);
                return;
            }
            byte[] page = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
    }

    private static String url(String key) throws IOException {
        return setting("androidtools", "urls", key);
    }
}
