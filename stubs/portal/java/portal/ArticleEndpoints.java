package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the portal's article addresses: infodetail.do, infocontent.do, infocount.do,
 * goodadd.do, commentadd.do (POST) and commentlist.do, plus the pictures the infos name.
 * Content: portal.json "infos" (InfoEntity), "articles" (ArticleEntity by infoid) and "comments"
 * (CommentEntity.InfolistBean lists by infoid). Comments added and likes (per device uuid) are
 * kept in memory until reset().
 */
final class ArticleEndpoints {
    private ArticleEndpoints() {
    }

    static void register(PortalServer s) {
        JsonArray infos = s.data.getAsJsonArray("infos");
        JsonObject articles = s.data.getAsJsonObject("articles");
        Map<String, List<JsonObject>> comments = new HashMap<>();//newest first
        int[] lastId = {0};
        for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("comments").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                list.add(c.getAsJsonObject());
                lastId[0] = Math.max(lastId[0], c.getAsJsonObject().get("commentid").getAsInt());
            }
            comments.put(e.getKey(), list);
        }
        Set<String> likes = new HashSet<>();
        s.state.put("likes", likes);

        s.on("infodetail.do", r -> {
            for (JsonElement e : infos) {
                JsonObject info = e.getAsJsonObject();
                if (r.p("titleid").isEmpty() ? r.p("resourceid").equals(str(info, "resourceid"))
                        : r.p("titleid").equals(str(info, "infoid"))) {
                    return info;
                }
            }
            return new JsonObject();
        });
        s.on("infocontent.do", r -> articles.has(r.p("titleid")) ? articles.get(r.p("titleid")) : new JsonObject());
        s.on("infocount.do", r -> {
            JsonObject answer = new JsonObject();
            long num = r.p("type").equals("1") ? comments.getOrDefault(r.p("titleid"), new ArrayList<>()).size()
                    : likes.stream().filter(k -> k.startsWith(r.p("type") + "/" + r.p("titleid") + "/")).count();
            answer.addProperty("num", String.valueOf(num));
            return answer;
        });
        s.on("goodadd.do", r -> {
            JsonObject answer = new JsonObject();
            if (!likes.add(r.p("type") + "/" + r.p("titleid") + "/" + r.p("uuid"))) {
                answer.addProperty("result", "false");
                answer.addProperty("message", "您已经赞过了");
                return answer;
            }
            if (r.p("type").equals("3")) {
                comments.values().stream().flatMap(List::stream).filter(c -> r.p("titleid").equals(str(c, "commentid")))
                        .forEach(c -> c.addProperty("goodnum", c.get("goodnum").getAsInt() + 1));
            }
            answer.addProperty("result", "true");
            return answer;
        });
        s.on("commentlist.do", r -> {
            List<JsonObject> all = comments.getOrDefault(r.p("titleid"), new ArrayList<>());
            int from = 0;
            if (r.p("type").equals("2")) {//more: the comments after the given one
                while (from < all.size() && !r.p("commentid").equals(str(all.get(from), "commentid"))) {
                    from++;
                }
                from++;
            }
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + r.i("page", 10)); i++) {
                JsonObject c = all.get(i).deepCopy();
                c.addProperty("isgood", likes.contains("3/" + str(c, "commentid") + "/" + r.p("uuid")));
                page.add(c);
            }
            JsonObject answer = new JsonObject();
            answer.add("infolist", page);
            return answer;
        });
        s.on("commentadd.do", r -> {
            JsonObject answer = new JsonObject();
            if (r.p("context").trim().isEmpty() || r.p("titleid").isEmpty()) {
                answer.addProperty("result", "false");
                answer.addProperty("message", "评论内容不能为空");
                return answer;
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentid", String.valueOf(++lastId[0]));
            c.addProperty("lgname", r.p("lgname").isEmpty() ? "网友" : r.p("lgname"));
            c.addProperty("content", r.p("context"));
            c.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.addProperty("goodnum", 0);
            comments.computeIfAbsent(r.p("titleid"), k -> new ArrayList<>()).add(0, c);
            answer.addProperty("result", "true");
            answer.addProperty("autoaudit", "1");
            return answer;
        });
        for (JsonElement e : infos) {//the pictures the infos name
            for (String key : new String[]{"imageurl", "videoimg"}) {
                for (String url : str(e.getAsJsonObject(), key).split(",")) {
                    if (!url.isEmpty()) {
                        s.on(URI.create(url).getPath(), r -> picture());
                    }
                }
            }
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
