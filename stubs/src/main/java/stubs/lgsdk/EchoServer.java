/*
 * Stand-in for a server the lgsdk HTTP queue sends to (the queue is the SDK's generic persistent
 * sender), at the URL a test gives: it answers each request with its method, query and body, and
 * counts the requests.
 */
package stubs.lgsdk;

import java.io.IOException;

import stubs.LoopbackServer;

public class EchoServer extends LoopbackServer {
    private int requests;

    public EchoServer(String url) throws IOException {
        super(url);
        route(url, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String answer = exchange.getRequestMethod() + " " + (query == null ? "" : query) + " " + body(exchange);
            synchronized (this) {
                requests++;
            }
            reply(exchange, 200, answer);
        });
    }

    public synchronized int requests() {
        return requests;
    }
}
