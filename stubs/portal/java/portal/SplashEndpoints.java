package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

import javax.imageio.ImageIO;

/**
 * Stand-in for the portal's start-up interfaces: splash.do (the splash picture, its link and
 * text, with a flag computed from them, so it changes exactly when they do), the splash pictures
 * themselves (PNG images drawn on request) and version.do (the newest app version). Content: the
 * "splash" and "version" keys of portal.json.
 */
final class SplashEndpoints {
    private SplashEndpoints() {
    }

    static void register(PortalServer s) {
        s.on("splash.do", r -> {
            JsonArray pics = s.data.getAsJsonObject("splash").getAsJsonArray("pics");
            JsonObject answer = new JsonObject();
            answer.addProperty("flag", Integer.toHexString(pics.toString().hashCode()));
            answer.add("pics", pics);
            return answer;
        });
        for (JsonElement pic : s.data.getAsJsonObject("splash").getAsJsonArray("pics")) {
            String url = pic.getAsJsonObject().get("picurl").getAsString();
            s.on(URI.create(url).getPath(), r -> png(url.hashCode()));
        }
        s.on("version.do", r -> s.data.getAsJsonObject("version"));
    }

    /** A small picture of one colour. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 36, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
