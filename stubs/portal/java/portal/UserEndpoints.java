package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the portal's user-account addresses: sendcode.do, login.do, regist.do and
 * updatepass.do (the last three posted as forms, and answered over HTTPS only). The accounts are portal.json's "user_accounts"
 * plus those registered since reset(), kept in memory with their passwords. Each code sent is kept
 * in state under "code:" + the phone or email, where a test can read it; it is good for one use.
 */
public class UserEndpoints {

    static void register(PortalServer s) {
        Map<String, JsonObject> accounts = new HashMap<>();
        for (JsonElement e : s.data.getAsJsonArray("user_accounts")) {
            accounts.put(e.getAsJsonObject().get("loginid").getAsString(), e.getAsJsonObject());
        }
        s.on("sendcode.do", r -> {
            boolean phone = !r.param("phone").isEmpty();
            String to = phone ? r.param("phone") : r.param("loginid");
            if (to.isEmpty()) {
                return answer(false, "手机号或邮箱为空");
            }
            // an email gets a code only to reset its password, so it must be registered
            if (!phone && !accounts.containsKey(to)) {
                return answer(false, "该邮箱未注册");
            }
            s.state.put("code:" + to, String.format("%06d", new Random().nextInt(1000000)));
            return answer(true, "验证码已发送");
        });
        s.on("login.do", r -> {
            if (!r.secure) {
                return null;
            }
            JsonObject account = accounts.get(r.param("loginid"));
            if (account == null) {
                return answer(false, "账号不存在");
            }
            if (!account.get("password").getAsString().equals(r.param("password"))) {
                return answer(false, "密码错误");
            }
            return user(account, r.param("type"), "登录成功");
        });
        s.on("regist.do", r -> {
            if (!r.secure) {
                return null;
            }
            String loginid = r.param("loginid");
            if (loginid.isEmpty() || accounts.containsKey(loginid)) {
                return answer(false, "该账号已注册");
            }
            // a phone registers with the code sent to it
            if ("1".equals(r.param("type")) && !useCode(s, r)) {
                return answer(false, "验证码错误");
            }
            JsonObject account = new JsonObject();
            account.addProperty("loginid", loginid);
            account.addProperty("password", r.param("password"));
            account.addProperty("name", r.param("nickname").isEmpty() ? loginid : r.param("nickname"));
            account.addProperty("headurl", "");
            accounts.put(loginid, account);
            return user(account, r.param("type"), "注册成功");
        });
        s.on("updatepass.do", r -> {
            if (!r.secure) {
                return null;
            }
            JsonObject account = accounts.get(r.param("loginid"));
            if (account == null) {
                return answer(false, "账号不存在");
            }
            if (!useCode(s, r)) {
                return answer(false, "验证码错误");
            }
            account.addProperty("password", r.param("password"));
            return user(account, r.param("type"), "密码已修改");
        });
    }

    private static boolean useCode(PortalServer s, PortalServer.Request r) {
        String key = "code:" + r.param("loginid");
        boolean ok = !r.param("code").isEmpty() && r.param("code").equals(s.state.get(key));
        if (ok) {
            s.state.remove(key);
        }
        return ok;
    }

    private static JsonObject answer(boolean result, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", String.valueOf(result));
        answer.addProperty("message", message);
        return answer;
    }

    /** The signed-in user (UserInfoEntity's fields), type being how the user signed in. */
    private static JsonObject user(JsonObject account, String type, String message) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"loginid", "name", "headurl"}) {
            user.add(field, account.get(field));
        }
        user.addProperty("type", type);
        JsonObject answer = answer(true, message);
        answer.add("userinfo", user);
        return answer;
    }
}
