package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the portal's subscription interfaces: bookcatesdimension.do (the classes),
 * bookcateslist.do (every subscribable resource with its classid), mybookcateslist.do (a user's
 * subscriptions) and mybookcates.do (type 1 subscribes, type 2 unsubscribes). Classes and
 * resources come from portal.json ("subscribe_classes", "subscribe_resources"); the lists carry a
 * flag computed from their content, and a request with the current flag gets an empty list.
 * Each user's subscriptions (state "subscriptions": loginid to resourceids, oldest first) are kept
 * in memory.
 */
final class SubscribeEndpoints {
    private SubscribeEndpoints() {
    }

    static void register(PortalServer s) {
        Map<String, List<String>> subscriptions = new ConcurrentHashMap<>();
        s.state.put("subscriptions", subscriptions);
        s.on("bookcatesdimension.do", r -> versioned(s.data.getAsJsonArray("subscribe_classes"), "classes", r.param("flag")));
        s.on("bookcateslist.do", r -> versioned(s.data.getAsJsonArray("subscribe_resources"), "resource", r.param("flag")));
        s.on("mybookcateslist.do", r -> {
            JsonArray mine = new JsonArray();
            for (String id : subscriptions.getOrDefault(r.param("loginid"), new CopyOnWriteArrayList<>())) {
                mine.add(resource(s, id));
            }
            return versioned(mine, "resource", "");
        });
        s.on("mybookcates.do", r -> {
            String loginid = r.param("loginid");
            String id = r.param("resourceid");
            if (loginid.isEmpty() || "null".equals(loginid)) {
                return status("0", "请先登录");
            } else if (resource(s, id) == null) {
                return status("0", "订阅内容不存在");
            }
            List<String> mine = subscriptions.computeIfAbsent(loginid, k -> new CopyOnWriteArrayList<>());
            if ("1".equals(r.param("type"))) {
                if (!mine.contains(id)) {
                    mine.add(id);
                }
                return status("1", "订阅成功");
            } else if ("2".equals(r.param("type"))) {
                return mine.remove(id) ? status("1", "已取消订阅") : status("0", "没有订阅该内容");
            }
            return status("0", "参数错误");
        });
    }

    private static JsonElement resource(PortalServer s, String id) {
        for (JsonElement e : s.data.getAsJsonArray("subscribe_resources")) {
            if (e.getAsJsonObject().get("resourceid").getAsString().equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** The content and its flag; unchanged since the flag the app sent, an empty list. */
    private static JsonObject versioned(JsonArray content, String key, String oldflag) {
        String flag = Integer.toHexString(content.toString().hashCode());
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", flag);
        answer.add(key, flag.equals(oldflag) ? new JsonArray() : content);
        return answer;
    }

    private static JsonObject status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }
}
