// Part of the stub server, the stand-in for the app's backend, which can't be had (see StubServer).
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.object;

/**
 * The older generation's server (form posts under /Apps/V3/, answers with a "msg"): the app record
 * that the start and update screens ask for, the maker's other apps ten at a time with their icons,
 * the job sites and their feeds; and the Realtime Database nodes that the Firebase stand-in reads.
 * "{base}" in the data is this server's own address.
 */
final class OlderRoutes {

    static void register(StubServer server) {
        // {path} matches a single segment only, so a nested node path such as a/b finds no route
        // and gets 404, unlike the Realtime Database, which reads a node at any depth.
        server.route("GET", "/api/database/{path}", request -> {
            Map<String, Object> node = server.find("database", "path", request.param("path"));
            return object("status", 200L, "value", node == null ? null : withBase(node.get("value"), request));
        });
        server.route("POST", "/Apps/V3/AppData/getAppData", request -> {
            Map<String, Object> app = server.find("app_data", "id", request.intParam("id", 0));
            if (app == null) return object("msg", "error");
            Map<String, Object> answer = new LinkedHashMap<>();
            app.forEach((key, value) -> answer.put(key, withBase(value, request)));
            return object("msg", "success", "App", answer);
        });
        server.route("POST", "/Apps/V3/AppData/getApplications", request -> {
            if (!keyIsKnown(server, request)) return object("msg", "error key");
            return object("msg", "success", "Applications",
                    StubServer.slice(server.table("applications"), request.intParam("last", 0), 10));
        });
        // an app's icon: a square in a colour of its own
        server.route("GET", "/Apps/V3/img/{name}", request -> {
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++)
                for (int y = 0; y < 48; y++)
                    icon.setRGB(x, y, Color.HSBtoRGB((request.param("name").hashCode() & 0xff) / 255f, 0.6f, 0.8f));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", out);
            return out.toByteArray();
        });
        server.route("POST", "/Apps/V3/Rss/getSite", request -> {
            if (!keyIsKnown(server, request)) return object("msg", "error key");
            return object("msg", "success", "Sites", server.table("rss_sites"));
        });
        server.route("POST", "/Apps/V3/Rss/getFeed", request -> {
            if (!keyIsKnown(server, request)) return object("msg", "error key");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : server.table("rss_feeds"))
                if (String.valueOf(item.get("xml_link")).equals(request.param("xml_link"))) items.add(item);
            return object("msg", "success", "data", items);
        });
    }

    private static boolean keyIsKnown(StubServer server, StubServer.Request request) {
        return server.find("app_data", "api_key", request.param("akey", "")) != null;
    }

    private static Object withBase(Object value, StubServer.Request request) {
        return value instanceof String ? ((String) value).replace("{base}", request.base) : value;
    }
}
