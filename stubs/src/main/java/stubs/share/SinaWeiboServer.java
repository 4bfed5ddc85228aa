/*
 * Stands for the Sina Weibo open API (sign-in and post service of the share SDK) on this machine:
 * the OAuth2 authorize page, which signs the user in at once and redirects to the app's return URL
 * with a code; the code-for-token exchange; statuses/update and statuses/upload (with a picture),
 * which take a post from a signed-in token; and any other page (the return URL) as a plain page.
 */
package stubs.share;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.LoopbackServer;

public class SinaWeiboServer extends LoopbackServer {
    /** Codes not yet exchanged: code -> client_id and redirect_uri they were given for. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger next = new AtomicInteger();
    /** The posts taken, in order: their fields ("pic" holds the picture, when one came). */
    public final List<Map<String, String>> statuses = new CopyOnWriteArrayList<>();

    public SinaWeiboServer(String authorizeUrl, String accessTokenUrl) throws IOException {
        super(authorizeUrl);
        route(authorizeUrl, ex -> {
            Map<String, String> p = params(ex);
            String code = "code" + next.incrementAndGet();
            codes.put(code, p.get("client_id") + " " + p.get("redirect_uri"));
            ex.getResponseHeaders().set("Location",
                    p.get("redirect_uri") + "?code=" + code + "&state=" + p.get("state"));
            reply(ex, 302, "");
        });
        route(accessTokenUrl, ex -> {
            Map<String, String> p = params(ex);
            String given = codes.remove(String.valueOf(p.get("code")));
            // The client_secret is never checked, though Sina Weibo's real token exchange requires
            // it along with the code, so any secret, or none, gets a token here.
            if (!"authorization_code".equals(p.get("grant_type"))
                    || given == null || !given.equals(p.get("client_id") + " " + p.get("redirect_uri"))) {
                reply(ex, 400, "{\"error\":\"invalid_grant\",\"error_code\":21325}");
                return;
            }
            String token = "token" + next.incrementAndGet();
            tokens.add(token);
            reply(ex, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":86400,\"uid\":\"1\"}");
        });
        route(new URL(new URL(authorizeUrl), "/2/statuses/").toString(), ex -> {
            Map<String, String> p = fields(ex);
            // A token stays valid for the server's whole life, whatever expires_in says, and any
            // path under /2/statuses/ takes the post, even with no status text.
            if (!tokens.contains(p.get("access_token"))) {
                reply(ex, 401, "{\"error\":\"invalid_access_token\",\"error_code\":21332}");
                return;
            }
            statuses.add(p);
            reply(ex, 200, "{\"id\":" + statuses.size() + "}");
        });
        route(new URL(new URL(authorizeUrl), "/").toString(), ex -> reply(ex, 200, "<html><body>OK</body></html>"));
    }

    /** The fields of a form or of a multipart body (a file part's value is its bytes as text). */
    static Map<String, String> fields(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            return params(ex);
        }
        Map<String, String> fields = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : body(ex).split(Pattern.quote(boundary))) {
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            int start = part.indexOf("\r\n\r\n");
            if (name.find() && start > 0) {
                fields.put(name.group(1), part.substring(start + 4, part.length() - 2));
            }
        }
        return fields;
    }
}
