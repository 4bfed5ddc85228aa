/*
 * Stand-in for the lgsdk notice server (notice/notice.jsp), which the app asks at start-up for the
 * notice to show. It answers the notice last published (publish: kind txt, html or url, title,
 * text) with result "success", and "none" while nothing is published.
 */
package stubs.lgsdk;

import com.google.gson.JsonObject;

import java.io.IOException;

import stubs.LoopbackServer;

public class NoticeServer extends LoopbackServer {
    private JsonObject notice;

    public NoticeServer() throws IOException {
        super(setting("lgsdk", "notice"));
        route(setting("lgsdk", "notice") + "notice/notice.jsp", exchange -> {
            JsonObject answer = new JsonObject();
            synchronized (this) {
                if (notice == null) {
                    answer.addProperty("result", "none");
                } else {
                    answer = notice.deepCopy();
                    answer.addProperty("result", "success");
                }
            }
            reply(exchange, 200, answer.toString());
        });
    }

    public synchronized void publish(String type, String title, String msg) {
        notice = new JsonObject();
        notice.addProperty("type", type);
        notice.addProperty("title", title);
        notice.addProperty("msg", msg);
    }
}
