package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the portal's info lists: infolist.do (a column's infos, the next page starting after
 * the topid/orderid of the item the app shows last), searchinfolist.do (infos whose title contains
 * the keyword, paged by page number) and the hot-word ranking on hotword.example. Content: the
 * "infolist" and "hotwords" keys of portal.json.
 */
final class InfoListEndpoints {
    private InfoListEndpoints() {
    }

    static void register(PortalServer s) {
        s.on("infolist.do", r -> {
            List<JsonObject> column = infos(s, r.param("resourceid"));
            int from = 0;
            if ("2".equals(r.param("flag"))) {
                int topid = r.intParam("topid", 0);
                int orderid = r.intParam("orderid", 0);
                while (from < column.size() && order(column.get(from)) >= order(topid, orderid)) {
                    from++;
                }
            }
            return page(column, from, r.intParam("page", 10));
        });
        s.on("searchinfolist.do", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject info : infos(s, r.param("resourceid"))) {
                if (info.get("infotitle").getAsString().contains(r.param("keyword"))) {
                    found.add(info);
                }
            }
            int num = r.intParam("num", 10);
            return page(found, (r.intParam("page", 1) - 1) * num, num);
        });
        s.on("/jrobot/search/plugin/wordranklist.do", r -> {
            if (!"hotword.example".equals(r.host)) {
                return null;
            }
            JsonArray words = new JsonArray();
            for (JsonElement word : s.data.getAsJsonArray("hotwords")) {
                if (words.size() < r.intParam("size", 10)) {
                    words.add(word);
                }
            }
            return words;
        });
    }

    /** The infos of one column (all when resourceid is empty), sticky ones first, then by orderid descending. */
    private static List<JsonObject> infos(PortalServer s, String resourceid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("infos")) {
            JsonObject info = e.getAsJsonObject();
            if (resourceid.isEmpty() || resourceid.equals(info.get("resourceid").getAsString())) {
                list.add(info);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject info) -> order(info)).reversed());
        return list;
    }

    private static long order(JsonObject info) {
        return order(info.get("topid").getAsInt(), info.get("orderid").getAsInt());
    }

    private static long order(int topid, int orderid) {
        return ((long) topid << 32) + orderid;
    }

    private static JsonObject page(List<JsonObject> list, int from, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < list.size() && page.size() < size; i++) {
            page.add(list.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("infolist", page);
        return answer;
    }
}
