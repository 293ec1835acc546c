package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the portal's channel and column interfaces: first.do (the first-level channels),
 * chancates.do (a channel's columns) and cates.do (every column below a column). Content: the
 * "channels" and "columns" keys of portal.json; a column carries "channelid" when it belongs to a
 * channel, "parid" when it sits below another column. The flag is computed from the list sent, so
 * it changes exactly when the content does.
 */
final class ColumnEndpoints {
    private ColumnEndpoints() {
    }

    static void register(PortalServer s) {
        s.on("first.do", r -> {
            JsonObject answer = new JsonObject();
            answer.add("channels", s.data.getAsJsonArray("channels"));
            return answer;
        });
        s.on("chancates.do", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement column : s.data.getAsJsonArray("columns")) {
                if (r.param("channelid").equals(field(column, "channelid"))) {
                    list.add(column);
                }
            }
            return columns(list);
        });
        s.on("cates.do", r -> {
            JsonArray list = new JsonArray();
            List<String> parents = new ArrayList<>();
            parents.add(r.param("cateid"));
            // breadth first: the children, then theirs
            for (int i = 0; i < parents.size(); i++) {
                for (JsonElement column : s.data.getAsJsonArray("columns")) {
                    if (parents.get(i).equals(field(column, "parid"))) {
                        list.add(column);
                        parents.add(field(column, "resourceId"));
                    }
                }
            }
            return columns(list);
        });
    }

    private static String field(JsonElement column, String name) {
        JsonElement value = column.getAsJsonObject().get(name);
        return value == null ? "" : value.getAsString();
    }

    private static JsonObject columns(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", Integer.toHexString(list.toString().hashCode()));
        answer.add("resource", list);
        return answer;
    }
}
