// Part of the stub server, the stand-in for the app's backend, which can't be had (see StubServer).
package stubserver;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.object;

/**
 * The résumés and their sections, one table each: created (POST /api/{table}), updated
 * (PUT /api/{table}/{id}) and read (GET /api/{table}/{id}). A record missing a required field, or
 * a section whose résumé the server doesn't hold, is refused with status 402 and the errors by
 * field. An uploaded picture (img_url, Base64) is kept and served at /api/images/{name}.
 */
final class ResumeRoutes {

    /** Each table, the key of its record in the answers, and its required fields. */
    private static final String[][] TABLES = {
            {"resumes", "resume", "name,phone,email"},
            {"resume_details", "resumeDetail", "resume_id"},
            {"resume_networks", "resumeNetwork", "resume_id"},
            {"resume_qualifications", "qualification", "resume_id,name,place_of_study"},
            {"resume_trainings", "training", "resume_id,name,place_of_study"},
            {"resume_experiences", "experience", "resume_id,name,place_of_work"},
            {"resume_languages", "language", "resume_id,name,level"},
            {"resume_skills", "skill", "resume_id,name,level"},
            {"resume_hobbies", "hobby", "resume_id,name"},
            {"resume_others", "other", "resume_id,title,details"}};

    static void register(StubServer server) {
        for (String[] table : TABLES) {
            server.route("POST", "/api/" + table[0], request -> save(server, table, new LinkedHashMap<>(), request));
            server.route("PUT", "/api/" + table[0] + "/{id}", request -> {
                Map<String, Object> record = server.find(table[0], "id", request.param("id"));
                return record == null ? notFound(table[0]) : save(server, table, record, request);
            });
            server.route("GET", "/api/" + table[0] + "/{id}", request -> {
                Map<String, Object> record = server.find(table[0], "id", request.param("id"));
                return record == null ? notFound(table[0]) : object("status", 200L, table[1], record);
            });
        }
        server.route("GET", "/api/images/{name}", request -> {
            Map<String, Object> image = server.find("images", "name", request.param("name"));
            return image == null ? notFound("images") : image.get("bytes");
        });
    }

    private static Object save(StubServer server, String[] table, Map<String, Object> record, StubServer.Request request) {
        Map<String, Object> errors = new LinkedHashMap<>();
        for (String field : table[2].split(","))
            if (request.param(field, "").trim().isEmpty())
                errors.put(field, "The " + field.replace('_', ' ') + " field is required.");
        if (!table[0].equals("resumes") && !errors.containsKey("resume_id")
                && server.find("resumes", "id", request.param("resume_id")) == null)
            errors.put("resume_id", "The selected resume id is invalid.");
        if (!errors.isEmpty())
            return object("status", 402L, "message", errors);
        if (!record.containsKey("id")) server.insert(table[0], record);
        for (Map.Entry<String, Object> param : request.params.entrySet())
            if (!param.getKey().equals("id"))
                record.put(param.getKey(), param.getValue());
        if (request.params.containsKey("img_url")) {
            String name = table[0] + "-" + record.get("id") + "-" + System.currentTimeMillis() + ".png";
            server.table("images").add(object("name", name, "bytes", Base64.getDecoder().decode(request.param("img_url"))));
            record.put("img_url", request.base + "/api/images/" + name);
        }
        return object("status", 200L, table[1], record);
    }

    private static StubServer.Reply notFound(String table) {
        return StubServer.error(404, "no such record in " + table);
    }
}
