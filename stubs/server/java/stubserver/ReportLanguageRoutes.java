// Part of the stub server, the stand-in for the app's backend, which can't be had (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.object;

/** The report languages of the résumés' PDFs (their labels), searched by name or code and paged. */
final class ReportLanguageRoutes {

    static void register(StubServer server) {
        server.route("GET", "/api/report_languages", request -> {
            String userId = request.param("user_id", "0");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> language : server.table("report_languages"))
                if (StubServer.holds(language, request.param("search", ""), "name", "icon")
                        && (userId.equals("0") || userId.equals(String.valueOf(language.get("user_id")))))
                    found.add(language);
            return object("status", 200L, "languages", StubServer.page(found, request.intParam("page", 1), 10));
        });
    }
}
