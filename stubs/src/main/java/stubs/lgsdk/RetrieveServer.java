/*
 * Stand-in for the device-binding ("retrieve user") server, retrieve.example in the code:
 * "device" hands a new device an id and a 32-character key, "config" says binding is open and
 * gives the bind page, "bind" checks an id and key, and "login" takes role data AES/CBC-encrypted
 * with the device's key (key = its first 16 characters, IV = the rest), hex-encoded, and keeps it.
 */
package stubs.lgsdk;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.LoopbackServer;

public class RetrieveServer extends LoopbackServer {
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, JsonObject> roles = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public RetrieveServer() throws IOException {
        super(setting("lgsdk", "retrieve"));
        String base = setting("lgsdk", "retrieve");
        route(base + "device", exchange -> {
            Map<String, String> params = params(exchange);
            if (!params.containsKey("gameid") || !params.containsKey("channel")) {
                reply(exchange, 400, "gameid and channel needed");
                return;
            }
            JsonObject answer = new JsonObject();
            synchronized (this) {
                String id = "dev" + (keys.size() + 1);
                keys.put(id, String.format("%032x", new BigInteger(128, random)));
                answer.addProperty("device_id", id);
                answer.addProperty("device_key", keys.get(id));
            }
            reply(exchange, 200, answer.toString());
        });
        route(base + "config", exchange -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("enable_bind", true);
            answer.addProperty("url", base + "bind");
            reply(exchange, 200, answer.toString());
        });
        route(base + "bind", exchange -> {
            Map<String, String> params = params(exchange);
            String key = key(params.get("device_id"));
            boolean known = key != null && key.equals(params.get("device_key"));
            reply(exchange, known ? 200 : 403, known ? "bound" : "unknown device");
        });
        route(base + "login", exchange -> {
            Map<String, String> params = params(exchange);
            String key = key(params.get("device_id"));
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(), "AES"),
                        new IvParameterSpec(key.substring(16).getBytes()));
                String hex = params.get("data");
                byte[] data = new byte[hex.length() / 2];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                }
                JsonObject role = JsonParser.parseString(new String(cipher.doFinal(data), "UTF-8")).getAsJsonObject();
                synchronized (this) {
                    roles.put(params.get("device_id"), role);
                }
                reply(exchange, 200, "{\"result\":\"success\"}");
            } catch (Exception e) {
                reply(exchange, 400, "unknown device or bad data");
            }
        });
    }

    private synchronized String key(String deviceId) {
        return keys.get(deviceId);
    }

    /** The role data the device last sent, or null. */
    public synchronized JsonObject role(String deviceId) {
        return roles.get(deviceId);
    }
}
