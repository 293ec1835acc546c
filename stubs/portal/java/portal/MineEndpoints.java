package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the portal's mine-page addresses: avatar upload (and the uploaded avatar served
 * back), feedback list and submit, the pushed-message list and the offline packages. Content from
 * portal.json's "feedback", "pushinfo" and "offline"; uploaded avatars and posted feedback in memory.
 */
final class MineEndpoints {
    private static final int PAGE = 10;

    private MineEndpoints() {
    }

    static void register(PortalServer s) {
        Map<String, byte[]> headpics = new HashMap<>();
        List<JsonObject> feedback = new ArrayList<>();
        s.data.getAsJsonArray("feedback").forEach(e -> feedback.add(e.getAsJsonObject()));
        s.state.put("feedback", feedback);

        s.on("uploadheadpic.do", r -> {
            Map<String, Object> parts = multipart(r);
            Object loginid = parts.get("loginid");
            Object pic = parts.get("headpic");
            if (loginid == null || "".equals(loginid) || !(pic instanceof byte[])) {
                return result(false, "请选择头像");
            }
            headpics.put((String) loginid, (byte[]) pic);
            JsonObject answer = result(true, "");
            answer.addProperty("headurl", "http://" + r.host + "/jmportal/interfaces/headpic.do?loginid=" + loginid
                    + "&v=" + System.nanoTime());
            return answer;
        });
        s.on("headpic.do", r -> headpics.get(r.param("loginid")));

        s.on("feedback/uploadfeed.do", r -> {
            if (r.param("content").trim().isEmpty()) {
                return result(false, "反馈内容不能为空");
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(feedback.size() + 1));
            item.addProperty("content", r.param("content"));
            item.addProperty("loginname", r.param("loginname"));
            item.addProperty("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            item.addProperty("reply", "");
            feedback.add(item);
            return result(true, "");
        });
        // type 1: the newest page; type 2: the page older than sendtime
        s.on("feedback/list.do", r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject item : feedback) {
                if (item.get("loginname").getAsString().equals(r.param("loginname"))) {
                    mine.add(item);
                }
            }
            JsonObject answer = result(true, "");
            answer.add("list", page(mine, "sendtime", "2".equals(r.param("type")) ? r.param("sendtime") : "", PAGE));
            return answer;
        });

        // flag 1: the page older than sendtime, otherwise the newest; page is the page size
        s.on("pushinfolist.do", r -> {
            List<JsonObject> all = new ArrayList<>();
            s.data.getAsJsonArray("pushinfo").forEach(e -> all.add(e.getAsJsonObject()));
            JsonObject answer = result(true, "");
            answer.add("infolist", page(all, "time", "1".equals(r.param("flag")) ? r.param("sendtime") : "", Integer.parseInt(r.param("page"))));
            return answer;
        });

        s.on("offlinelist.do", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("offline")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("infos");
                list.add(item);
            }
            JsonObject answer = result(true, "");
            answer.add("resource", list);
            return answer;
        });
        s.on("offlinedownload.do", r -> {
            JsonObject pack = offline(s, r.param("resourceid"));
            return pack == null ? null : zip(pack);
        });
        s.on("offlineupdate.do", r -> {
            JsonObject pack = offline(s, r.param("resid"));
            if (pack == null) {
                return result(false, "没有该离线包");
            }
            JsonObject answer = result(true, "");
            answer.addProperty("isupdate", pack.get("ziptime").getAsString().compareTo(r.param("ziptime")) > 0 ? "1" : "0");
            return answer;
        });
    }

    private static JsonObject result(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", String.valueOf(ok));
        answer.addProperty("message", message);
        return answer;
    }

    /** Newest first by the time field, size at most; when before is given, only the items older than it. */
    private static JsonArray page(List<JsonObject> items, String timeField, String before, int size) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> b.get(timeField).getAsString().compareTo(a.get(timeField).getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject item : sorted) {
            if (out.size() < size && (before.isEmpty() || item.get(timeField).getAsString().compareTo(before) < 0)) {
                out.add(item);
            }
        }
        return out;
    }

    private static JsonObject offline(PortalServer s, String resourceid) {
        for (JsonElement e : s.data.getAsJsonArray("offline")) {
            if (e.getAsJsonObject().get("resourceid").getAsString().equals(resourceid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The package as a zip: list.json with its infos, and one page per info. */
    private static byte[] zip(JsonObject pack) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            zip.putNextEntry(new ZipEntry("list.json"));
            zip.write(pack.get("infos").toString().getBytes(StandardCharsets.UTF_8));
            for (JsonElement e : pack.getAsJsonArray("infos")) {
                JsonObject info = e.getAsJsonObject();
                zip.putNextEntry(new ZipEntry(info.get("titleid").getAsString() + ".html"));
                zip.write(("<h1>" + info.get("title").getAsString() + "</h1>" + info.get("content").getAsString())
                        .getBytes(StandardCharsets.UTF_8));
            }
        }
        return buf.toByteArray();
    }

    /** multipart/form-data: text fields as String, files as byte[]. */
    private static Map<String, Object> multipart(PortalServer.Request r) {
        Map<String, Object> parts = new HashMap<>();
        int at = r.contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + r.contentType.substring(at + "boundary=".length()).replace("\"", "");
        String raw = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headEnd + 4, part.lastIndexOf("\r\n"));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name, part.substring(0, headEnd).contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
        return parts;
    }
}
