package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on loopback (JDK only).
 * It holds its data in memory, seeded from the JSON files of stubs/server/data (one table a file),
 * and computes every answer from the request and that data. Each part of the app registers its
 * endpoints from its own *Routes class, listed in PARTS.
 *
 * Run: java -cp CLASSES stubserver.StubServer [port] [data dir]
 */
public final class StubServer {

    /** The endpoints of each part of the app. */
    static final List<Consumer<StubServer>> PARTS = List.of(
            ProjectRoutes::register,
            ResumeRoutes::register,
            ResumeTemplateRoutes::register,
            SupportRoutes::register,
            OlderRoutes::register,
            UserRoutes::register,
            ReportLanguageRoutes::register,
            ReportRoutes::register,
            JobsRoutes::register);

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with another HTTP status than 200. */
    public static final class Reply {
        final int code;
        final Object body;

        public Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        /** The server's own address as the client sees it, e.g. http://127.0.0.1:8080 */
        public final String base;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** Path parameters ({id}), query parameters, then form or JSON body fields. */
        public final Map<String, Object> params = new LinkedHashMap<>();

        Request(String method, String path, String base) {
            this.method = method;
            this.path = path;
            this.base = base;
        }

        public String param(String name) {
            Object value = params.get(name);
            return value == null ? null : String.valueOf(value);
        }

        public String param(String name, String fallback) {
            String value = param(name);
            return value == null ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] path, Map<String, Object> params) {
            if (!this.method.equals(method) || path.length != parts.length) return false;
            Map<String, Object> found = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}"))
                    found.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return false;
            }
            params.putAll(found);
            return true;
        }
    }

    private final Map<String, Object> data = new LinkedHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    private StubServer(Path dataDir) throws IOException {
        try (Stream<Path> files = Files.list(dataDir)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".json"))
                    data.put(name.substring(0, name.length() - 5),
                            Json.parse(Files.readString(file, StandardCharsets.UTF_8)));
            }
        }
        for (Consumer<StubServer> part : PARTS) part.accept(this);
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static StubServer start(int port, Path dataDir) throws IOException {
        StubServer server = new StubServer(dataDir);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = start(port, dataDir);
        System.out.println("stub server on " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** A table of the data: the records of one data file, changed in place by the endpoints. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** The first record of a table whose field holds the given value (compared as text). */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> record : table(table))
            if (record.get(field) != null && String.valueOf(record.get(field)).equals(String.valueOf(value))) return record;
        return null;
    }

    /** Adds a record to a table under the next free id, and returns it. */
    public Map<String, Object> insert(String table, Map<String, Object> record) {
        long id = 1;
        for (Map<String, Object> other : table(table))
            id = Math.max(id, ((Number) other.get("id")).longValue() + 1);
        record.put("id", id);
        table(table).add(record);
        return record;
    }

    /** True when the text is empty or is found, in any case, in one of the record's fields. */
    public static boolean holds(Map<String, Object> record, String text, String... fields) {
        String lower = text.trim().toLowerCase();
        for (String field : fields)
            if (String.valueOf(record.get(field)).toLowerCase().contains(lower)) return true;
        return false;
    }

    /** Up to count records from the index from on. */
    public static List<Map<String, Object>> slice(List<Map<String, Object>> records, int from, int count) {
        int start = Math.min(records.size(), Math.max(0, from));
        return new ArrayList<>(records.subList(start, Math.min(records.size(), start + Math.max(0, count))));
    }

    /** One page of records in the shape of a Laravel paginator. */
    public static Map<String, Object> page(List<Map<String, Object>> records, int page, int perPage) {
        int total = records.size();
        // Only current_page, last_page, per_page, total and data are given; a Laravel paginator
        // also gives from, to, path, links and the first, last, next and previous page URLs.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("current_page", (long) Math.max(page, 1));
        result.put("last_page", (long) Math.max(1, (total + perPage - 1) / perPage));
        result.put("per_page", (long) perPage);
        result.put("total", (long) total);
        result.put("data", slice(records, (Math.max(page, 1) - 1) * perPage, perPage));
        return result;
    }

    /** A JSON object from alternating keys and values. */
    public static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** A refusal: the HTTP status, and the same status with the message in the body. */
    public static Reply error(int code, String message) {
        return new Reply(code, object("status", (long) code, "message", message));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object body;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    "http://" + (host != null ? host : "127.0.0.1:" + port()));
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            readForm(exchange.getRequestURI().getRawQuery(), request.params);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = request.headers.getOrDefault("content-type", "");
            if (type.contains("json") && !text.isBlank()) {
                Object json = Json.parse(text);
                if (json instanceof Map) request.params.putAll((Map<String, Object>) json);
            } else if (!text.isBlank()) {
                readForm(text, request.params);
            }
            Route route = null;
            String[] path = request.path.split("/");
            for (Route r : routes)
                if (r.matches(request.method, path, request.params)) {
                    route = r;
                    break;
                }
            if (route == null) {
                body = error(404, "no endpoint " + request.method + " " + request.path);
            } else {
                synchronized (this) {
                    body = route.handler.handle(request);
                }
            }
        } catch (Exception e) {
            body = error(500, String.valueOf(e));
        }
        int code = 200;
        if (body instanceof Reply) {
            code = ((Reply) body).code;
            body = ((Reply) body).body;
        }
        // a byte array is a picture; everything else is JSON
        byte[] out = body instanceof byte[] ? (byte[]) body : Json.write(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static void readForm(String text, Map<String, Object> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }
}
