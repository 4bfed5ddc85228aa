/*
 * Stands for the Tencent Weibo open API (sign-in and post service of the share SDK) on this
 * machine: the OAuth2 authorize page (implicit grant), which signs the user in at once and
 * redirects to the app's return URL with the token after '#'; t/add and t/add_pic (with a
 * picture), which take a post from a signed-in token; and any other page (the return URL) as a
 * plain page.
 */
package stubs.share;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.LoopbackServer;

public class TWeiboServer extends LoopbackServer {
    /** Tokens handed out: token -> openid of the user. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger();
    /** The posts taken, in order: their fields ("pic" holds the picture, when one came). */
    public final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();

    public TWeiboServer(String authorizeUrl) throws IOException {
        super(authorizeUrl);
        // client_id and response_type go unchecked here, while the real page turns away an unknown
        // app.
        route(authorizeUrl, ex -> {
            Map<String, String> p = params(ex);
            String token = "token" + next.incrementAndGet();
            tokens.put(token, "openid" + next.incrementAndGet());
            ex.getResponseHeaders().set("Location", p.get("redirect_uri") + "#access_token=" + token
                    + "&expires_in=604800&openid=" + tokens.get(token) + "&openkey=key" + next.incrementAndGet());
            reply(ex, 302, "");
        });
        route(new URL(new URL(authorizeUrl), "/api/t/").toString(), ex -> {
            Map<String, String> p = SinaWeiboServer.fields(ex);
            // Only access_token and openid are compared, and fields the real API also requires,
            // such as oauth_consumer_key, are ignored.
            if (!String.valueOf(tokens.get(p.get("access_token"))).equals(p.get("openid"))) {
                reply(ex, 200, "{\"ret\":3,\"errcode\":37,\"msg\":\"access token invalid\"}");
                return;
            }
            posts.add(p);
            reply(ex, 200, "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + posts.size() + "\"}}");
        });
        route(new URL(new URL(authorizeUrl), "/").toString(), ex -> reply(ex, 200, "<html><body>OK</body></html>"));
    }
}
