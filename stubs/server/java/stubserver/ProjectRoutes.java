// Part of the stub server, the stand-in for the app's backend, which can't be had (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.object;

/** The project config that the splash and the update screen read, the maker's other apps, and the messaging topics. */
final class ProjectRoutes {

    static void register(StubServer server) {
        server.route("GET", "/api/projects/{id}", request -> {
            Map<String, Object> project = server.find("projects", "id", request.param("id"));
            if (project == null) return StubServer.error(404, "no such project");
            Map<String, Object> answer = new LinkedHashMap<>(project);
            // the app keeps talking to the server that answered
            answer.put("api_url", request.base + "/api/");
            return object("status", 200L, "project", answer);
        });
        // the maker's other apps, searched by name and paged, each icon at the address that serves it
        server.route("GET", "/api/applications", request -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> app : server.table("applications"))
                if (StubServer.holds(app, request.param("search", ""), "en_name", "ar_name")) {
                    Map<String, Object> answer = new LinkedHashMap<>(app);
                    answer.put("img_url", request.base + "/Apps/V3/img/" + app.get("img_url"));
                    found.add(answer);
                }
            return object("status", 200L, "applications", StubServer.page(found, request.intParam("page", 1), 10));
        });
        // what the messaging stand-in hands on: the subscribed topics
        server.route("GET", "/api/topics", request -> object("status", 200L, "topics", server.table("topics")));
        server.route("POST", "/api/topics/{topic}", request -> {
            if (server.find("topics", "topic", request.param("topic")) == null)
                server.table("topics").add(object("topic", request.param("topic")));
            return object("status", 200L, "topics", server.table("topics"));
        });
        server.route("DELETE", "/api/topics/{topic}", request -> {
            server.table("topics").remove(server.find("topics", "topic", request.param("topic")));
            return object("status", 200L, "topics", server.table("topics"));
        });
    }
}
