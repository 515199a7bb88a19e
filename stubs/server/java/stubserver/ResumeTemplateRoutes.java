// Part of the stub server, the stand-in for the app's backend, which can't be had (see StubServer).
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.object;

/**
 * The Compose generation's résumé templates (GET /api/templates/{id}?language_id=): a template with
 * the languages it is written in, and its sections and their questions in the language asked for
 * (table template_sections). variant, style and option are taken and not used.
 */
final class ResumeTemplateRoutes {

    static void register(StubServer server) {
        server.route("GET", "/api/templates/{id}", request -> {
            Map<String, Object> template = server.find("templates", "id", request.param("id"));
            if (template == null) return StubServer.error(404, "no such template");
            String languageId = request.param("language_id", "1");
            Object language = null;
            for (Object candidate : (List<?>) template.get("languages"))
                if (String.valueOf(((Map<?, ?>) candidate).get("id")).equals(languageId)) language = candidate;
            Map<String, Object> sections = null;
            for (Map<String, Object> record : server.table("template_sections"))
                if (String.valueOf(record.get("template_id")).equals(request.param("id"))
                        && String.valueOf(record.get("language_id")).equals(languageId)) sections = record;
            if (language == null || sections == null)
                return StubServer.error(404, "the template is not written in this language");
            Map<String, Object> data = new LinkedHashMap<>(template);
            data.put("language", language);
            data.put("sections", sections.get("sections"));
            return object("status", 200L, "message", "", "data", data);
        });
    }
}
