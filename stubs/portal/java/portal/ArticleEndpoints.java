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
                if (r.param("titleid").isEmpty() ? r.param("resourceid").equals(str(info, "resourceid"))
                        : r.param("titleid").equals(str(info, "infoid"))) {
                    return info;
                }
            }
            return new JsonObject();
        });
        s.on("infocontent.do", r -> articles.has(r.param("titleid")) ? articles.get(r.param("titleid")) : new JsonObject());
        s.on("infocount.do", r -> {
            JsonObject answer = new JsonObject();
            long num = r.param("type").equals("1") ? comments.getOrDefault(r.param("titleid"), new ArrayList<>()).size()
                    : likes.stream().filter(k -> k.startsWith(r.param("type") + "/" + r.param("titleid") + "/")).count();
            answer.addProperty("num", String.valueOf(num));
            return answer;
        });
        s.on("goodadd.do", r -> {
            JsonObject answer = new JsonObject();
            if (!likes.add(r.param("type") + "/" + r.param("titleid") + "/" + r.param("uuid"))) {
                answer.addProperty("result", "false");
                answer.addProperty("message", "您已经赞过了");
                return answer;
            }
            if (r.param("type").equals("3")) {
                comments.values().stream().flatMap(List::stream).filter(c -> r.param("titleid").equals(str(c, "commentid")))
                        .forEach(c -> c.addProperty("goodnum", c.get("goodnum").getAsInt() + 1));
            }
            answer.addProperty("result", "true");
            return answer;
        });
        s.on("commentlist.do", r -> {
            List<JsonObject> all = comments.getOrDefault(r.param("titleid"), new ArrayList<>());
            int from = 0;
            if (r.param("type").equals("2")) {//more: the comments after the given one
                while (from < all.size() && !r.param("commentid").equals(str(all.get(from), "commentid"))) {
                    from++;
                }
                from++;
            }
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + r.intParam("page", 10)); i++) {
                JsonObject c = all.get(i).deepCopy();
                c.addProperty("isgood", likes.contains("3/" + str(c, "commentid") + "/" + r.param("uuid")));
                page.add(c);
            }
            JsonObject answer = new JsonObject();
            answer.add("infolist", page);
            return answer;
        });
        s.on("commentadd.do", r -> {
            JsonObject answer = new JsonObject();
            if (r.param("context").trim().isEmpty() || r.param("titleid").isEmpty()) {
                answer.addProperty("result", "false");
                answer.addProperty("message", "评论内容不能为空");
                return answer;
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentid", String.valueOf(++lastId[0]));
            c.addProperty("lgname", r.param("lgname").isEmpty() ? "网友" : r.param("lgname"));
            c.addProperty("content", r.param("context"));
            c.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.addProperty("goodnum", 0);
            comments.computeIfAbsent(r.param("titleid"), k -> new ArrayList<>()).add(0, c);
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
