/*
 * Plumbing of the server stand-ins in this folder (not a stand-in itself): a loopback HTTP server,
 * the JDK's, on the port of the URL it is given (most come from the app's settings file,
 * src/main/assets/settings.json), with the small request and reply helpers the stand-ins share.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class LoopbackServer {
    private final HttpServer server;

    /** Listens on 127.0.0.1 at the port of the given URL. */
    protected LoopbackServer(String url) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(url).getPort()), 0);
        server.start();
    }

    /** Answers requests to the path of the given URL (and below it) with the handler. */
    protected void route(String url, HttpHandler handler) throws IOException {
        server.createContext(new URL(url).getPath(), handler);
    }

    public void stop() {
        server.stop(0);
    }

    /** A value of the settings file, by its path of keys. */
    public static String setting(String... keys) throws IOException {
        JsonElement element = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("src/main/assets/settings.json")), StandardCharsets.UTF_8));
        for (String key : keys) {
            element = element.getAsJsonObject().get(key);
        }
        return element.getAsString();
    }

    /** The query parameters and the form fields of the body, decoded. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : new String[]{query, body(exchange)}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    /** The request body as text. */
    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
