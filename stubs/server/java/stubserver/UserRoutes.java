// Part of the stub server, the stand-in for the app's backend, which can't be had (see StubServer).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.object;

/**
 * The users of the account screens (table "users"): log-in with the stored password, a token
 * issued at each log-in and sign-up and sent back as "Authorization: Bearer", the verification
 * code that activates an account, sign-up, update and deletion. Passwords and codes stay in the
 * records and never leave in an answer. Also the countries (table "countries") that sign-up and
 * the jobs tab choose from.
 */
final class UserRoutes {

    static void register(StubServer server) {
        server.route("POST", "/api/login", request -> {
            Map<String, Object> user = server.find("users", "email", request.param("email", "").trim());
            if (user == null || !String.valueOf(user.get("password")).equals(request.param("password")))
                return StubServer.error(401, "These credentials do not match our records.");
            if (!"1".equals(String.valueOf(user.get("is_active"))))
                return StubServer.error(403, "Enter the verification code that was sent to your e-mail first.");
            user.put("token", UUID.randomUUID().toString());
            return answer(server, user);
        });
        server.route("POST", "/api/verify_code", request -> {
            Map<String, Object> user = server.find("users", "code", request.param("code", "").trim());
            if (user == null) return StubServer.error(422, "The verification code is not valid.");
            user.remove("code");
            user.put("is_active", 1L);
            return object("status", 200L, "message", "Your account is verified, you can log in now.");
        });
        server.route("POST", "/api/users", request -> save(server, new LinkedHashMap<>(), request));
        server.route("POST", "/api/users/{id}", request -> {
            Map<String, Object> user = signedIn(server, request);
            return user == null || !String.valueOf(user.get("id")).equals(request.param("id"))
                    ? StubServer.error(401, "Unauthenticated.") : save(server, user, request);
        });
        server.route("DELETE", "/api/user", request -> {
            Map<String, Object> user = signedIn(server, request);
            return user == null ? StubServer.error(401, "Unauthenticated.") : delete(server, user);
        });
        // the countries from "start", at most "length" of them, with the number of their jobs; the jobs
        // tab reads them as "countries"
        server.route("GET", "/api/countries", request -> {
            List<Map<String, Object>> countries = server.table("countries");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> country : StubServer.slice(countries, request.intParam("start", 0),
                    request.intParam("length", countries.size()))) {
                Map<String, Object> answer = new LinkedHashMap<>(country);
                answer.put("jobs", (long) JobsRoutes.jobsOf(server, String.valueOf(country.get("id"))).size());
                found.add(answer);
            }
            return object("status", 200L, "data", found, "countries", found);
        });
    }

    /** The user whose token the request carries, or null. */
    private static Map<String, Object> signedIn(StubServer server, StubServer.Request request) {
        String header = request.headers.getOrDefault("authorization", "");
        return header.startsWith("Bearer ") ? server.find("users", "token", header.substring(7)) : null;
    }

    /** Creates (a record without id) or updates a user; a new one gets a token and is signed in. */
    private static Object save(StubServer server, Map<String, Object> user, StubServer.Request request) {
        boolean created = !user.containsKey("id");
        Map<String, Object> errors = new LinkedHashMap<>();
        for (String field : new String[]{"name", "phone", "email"})
            if (request.param(field, "").trim().isEmpty())
                errors.put(field, "The " + field + " field is required.");
        Map<String, Object> other = server.find("users", "email", request.param("email", "").trim());
        if (other != null && other != user)
            errors.put("email", "The email has already been taken.");
        if (server.find("countries", "id", request.param("country_id")) == null)
            errors.put("country_id", "The selected country id is invalid.");
        String password = request.param("password", "");
        if ((created || !password.isEmpty()) && password.length() < 6)
            errors.put("password", "The password must be at least 6 characters.");
        if (!errors.isEmpty())
            return new StubServer.Reply(422, object("status", 422L,
                    "message", errors.values().iterator().next(), "errors", errors));
        for (String field : new String[]{"name", "phone", "email", "country_id", "img_url", "fcm_token"})
            if (request.params.containsKey(field)) user.put(field, request.params.get(field));
        if (!password.isEmpty()) user.put("password", password);
        if (created) {
            server.insert("users", user);
            user.put("is_active", 1L);
            user.put("token", UUID.randomUUID().toString());
        }
        return answer(server, user);
    }

    private static Object delete(StubServer server, Map<String, Object> user) {
        server.table("users").remove(user);
        return object("status", 200L, "message", "The account was deleted.");
    }

    /** A user as the app reads it: without password and code, with its country. */
    private static Map<String, Object> answer(StubServer server, Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("password");
        data.remove("code");
        data.put("country", server.find("countries", "id", user.get("country_id")));
        return object("status", 200L, "message", "", "data", data);
    }
}
