/*
 * Stands for the account server of the account SDK (com.torlevel.androidtools), at the "androidtools"
 * urls of the settings file: it keeps the registered accounts (by user name; a phone account is named
 * by its number), signs them in by name and password, registers new ones, "sends" SMS codes (a test
 * reads the last one with lastCode) and checks them, takes real-name certification, takes the record
 * of a known account for a game and answers an account's 优乐惠 package count (and its page).
 * Answers are the SDK's JSON {"state","desc","user"}: "00" done ("10" for a recorded account), any
 * other state a refusal with its desc. Activation (test access) is never granted here.
 */
package stubs.account;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import stubs.LoopbackServer;

public class AccountServer extends LoopbackServer {
    private final Map<String, Account> accounts = new HashMap<>(); // user name -> account
    private final Map<String, String> codes = new HashMap<>(); // phone -> the code last sent to it
    private final Random random = new Random();
    private int next;

    private static class Account {
        String id, username, password;
        boolean certified;
        int ylhPackageCount;
    }

    public AccountServer() throws IOException {
        super(url("LOGIN_URL"));
        answer("LOGIN_URL", p -> {
            Account a = accounts.get(p.get("username"));
            if (a == null) return refuse("01", "账号不存在");
            if (!a.password.equals(p.get("password"))) return refuse("02", "密码错误");
            return done("00", a);
        });
        answer("USER_REG_URL", p -> register(p.get("username"), p.get("password"), "用户名已存在"));
        answer("TELPHONE_REG_URL", p -> register(p.get("phone"), p.get("password"), "该手机号已注册"));
        answer("TELPHONE_QUERY_URL", p -> accounts.containsKey(p.get("phone"))
                ? refuse("03", "该手机号已注册") : done("00", null));
        answer("SEND_VCODE_URL", p -> {
            codes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
            return done("00", null);
        });
        answer("CHECK_VCODE_URL", p -> {
            String code = codes.get(p.get("phone"));
            if (code == null || !code.equals(p.get("code"))) return refuse("04", "验证码错误");
            codes.remove(p.get("phone"));
            return done("00", null);
        });
        answer("CERTIFICATION_URL", p -> {
            Account a = accounts.get(p.get("username"));
            if (a == null || !a.id.equals(p.get("user_id"))) return refuse("01", "账号不存在");
            if (!p.get("id_number").matches("\\d{17}[\\dXx]")) return refuse("05", "身份证号码有误");
            a.certified = true;
            return done("00", a);
        });
        answer("RECORD_ACCOUNT_URL", p -> {
            for (Account a : accounts.values()) {
                if (a.id.equals(p.get("user_id"))) return done("10", a);
            }
            return refuse("01", "账号不存在");
        });
        answer("YLH_URL", p -> {
            Account a = accounts.get(p.get("username"));
            return a == null ? refuse("01", "账号不存在") : done("00", a);
        });
        answer("ACTIVATION_URL", p -> refuse("70", "未激活"));
        answer("YOULEHUI_URL", p -> {
            Account a = accounts.get(p.get("username"));
            return "<html><body>优乐惠礼包: " + (a == null ? 0 : a.ylhPackageCount) + "</body></html>";
        });
    }

    /** A test's own account, registered before the app signs in with it. */
    public synchronized void addAccount(String username, String password, boolean certified) {
        register(username, password, null);
        accounts.get(username).certified = certified;
    }

    /** A test's own call: the account has this many 优乐惠 packages waiting. */
    public synchronized void giveYlhPackages(String username, int count) {
        accounts.get(username).ylhPackageCount = count;
    }

    /** The SMS code last "sent" to the phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private String register(String username, String password, String takenDesc) {
        if (accounts.containsKey(username)) return refuse("03", takenDesc);
        Account a = new Account();
        a.id = String.valueOf(10000 + (++next));
        a.username = username;
        a.password = password;
        accounts.put(username, a);
        return done("00", null);
    }

    private static String done(String state, Account a) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("desc", "");
        if (a != null) {
            JsonObject user = new JsonObject();
            user.addProperty("id", a.id);
            user.addProperty("username", a.username);
            user.addProperty("ylhPackageCount", a.ylhPackageCount);
            user.addProperty("certified", a.certified);
            answer.add("user", user);
        }
        return answer.toString();
    }

    private static String refuse(String state, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("desc", desc);
        return answer.toString();
    }

    private static String url(String key) throws IOException {
        return setting("androidtools", "urls", key);
    }

    private interface Answer {
        String answer(Map<String, String> params);
    }

    private void answer(String key, Answer answer) throws IOException {
        route(url(key), (HttpHandler) exchange -> {
            String text;
            synchronized (AccountServer.this) {
                text = answer.answer(params(exchange));
            }
            reply(exchange, 200, text);
        });
    }
}
