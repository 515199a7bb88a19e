package stubserver;

import java.util.Map;

import static stubserver.StubServer.object;

/** The feedback messages of the drawer's form, stored in the "support" table. */
final class SupportRoutes {

    static void register(StubServer server) {
        server.route("POST", "/api/support", request -> {
            String message = request.param("message", "").trim();
            if (message.isEmpty())
                return new StubServer.Reply(422, object("status", 422L, "message", "the message is required"));
            Map<String, Object> support = object("id", (long) server.table("support").size() + 1,
                    "message", message);
            server.table("support").add(support);
            return object("status", 200L, "support", support);
        });
    }
}
