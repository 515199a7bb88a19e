// Part of the stub server, the stand-in for the app's backend, which can't be had (see StubServer).
package stubserver;

import java.util.Map;

import static stubserver.StubServer.object;

/**
 * The support messages of the drawer's form and of the Compose support screen, stored in the
 * "support" table, and the app's contact (table "contact") shown above that screen's form.
 */
final class SupportRoutes {

    static void register(StubServer server) {
        server.route("POST", "/api/support", request -> {
            String message = request.param("message", "").trim();
            if (message.isEmpty())
                return StubServer.error(422, "the message is required");
            Map<String, Object> support = object("message", message);
            // the Compose screen also sends the message's type, the push token and its source
            for (String field : new String[]{"type", "fcm_token", "source"})
                if (request.params.containsKey(field)) support.put(field, request.params.get(field));
            return object("status", 200L, "support", server.insert("support", support));
        });
        server.route("GET", "/api/contact", request ->
                object("status", 200L, "contact", server.table("contact").get(0).get("contact")));
    }
}
