/*
 * Stands for the carrier's MM billing server that mm.purchasesdk talks to, at the "mm" serverUrl of
 * the settings file: it knows the app of the settings file (its appId and appKey), opens sessions
 * for it, takes its orders and answers their state and the app's status. Every order is unpaid
 * until a test's own call to markPaid marks it paid. Answers are JSON; a non-zero "code" is a
 * refusal: 1 a wrong app id or key, 5 an unknown session.
 */
package stubs.mm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.LoopbackServer;

public class MmBillingServer extends LoopbackServer {
    private final String appId = setting("mm", "appId");
    private final String appKey = setting("mm", "appKey");
    private final Map<String, String> sessions = new HashMap<>(); // token -> app id
    private final Map<String, String> lastTrade = new HashMap<>(); // app id -> its last trade id
    private final Set<String> paid = new HashSet<>();
    private int next;

    public MmBillingServer() throws IOException {
        super(setting("mm", "serverUrl"));
        String url = setting("mm", "serverUrl");
        route(url + "session", new Handler() {
            String answer(Map<String, String> p) {
                if (!knows(p)) return "{\"code\":1}";
                String token = "T" + (++next);
                sessions.put(token, appId);
                return "{\"code\":0,\"token\":\"" + token + "\"}";
            }
        });
        route(url + "order", new Handler() {
            String answer(Map<String, String> p) {
                String app = sessions.get(p.get("token"));
                if (app == null || p.get("paycode") == null) return "{\"code\":5}";
                String trade = "MM" + (++next) + "-" + p.get("paycode");
                lastTrade.put(app, trade);
                return "{\"code\":0,\"tradeid\":\"" + trade + "\"}";
            }
        });
        route(url + "query", new Handler() {
            String answer(Map<String, String> p) {
                String trade = lastTrade.get(sessions.get(p.get("token")));
                if (trade == null) return "{\"code\":5}";
                return "{\"code\":0,\"tradeid\":\"" + trade + "\",\"paid\":" + paid.contains(trade) + "}";
            }
        });
        route(url + "status", new Handler() {
            String answer(Map<String, String> p) {
                return "{\"code\":0,\"retCode\":" + (knows(p) ? 0 : 1) + "}";
            }
        });
    }

    /** A test's own call: the carrier has charged the user for this order. */
    public synchronized void markPaid(String tradeId) {
        paid.add(tradeId);
    }

    private boolean knows(Map<String, String> p) {
        return appId.equals(p.get("appid")) && appKey.equals(p.get("appkey"));
    }

    private abstract class Handler implements HttpHandler {
        abstract String answer(Map<String, String> params);

        public void handle(HttpExchange exchange) throws IOException {
            String answer;
            synchronized (MmBillingServer.this) {
                answer = answer(params(exchange));
            }
            reply(exchange, 200, answer);
        }
    }
}
