/*
 * Registers three endpoints on the shared StubServer. The form route first checks that the
 * template named by the template_id parameter lists form_id and that extension is pdf. It then
 * turns the title, and each section's data row and list rows, into text lines (non-empty field
 * values joined by " - ") and returns pdf(lines) as Base64. The upload route keeps the decoded
 * bytes in the uploads table under a nanoTime-prefixed name and returns the address where the
 * files route serves them.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.object;

/**
 * The Compose report screens' server: a résumé made into a PDF in one of its template's forms (a
 * plain one-page PDF of its title and answers, Base64 in "data": a stand-in for the server's
 * renderer, whatever the form), and the pictures uploaded (JSON, Base64) and served back from their
 * address.
 */
final class ReportRoutes {

    static void register(StubServer server) {
        server.route("POST", "/api/resumes/{id}/forms/{form_id}", request -> {
            Map<String, Object> template = server.find("templates", "id", request.param("template_id"));
            Object form = null;
            if (template != null && template.get("forms") != null)
                for (Object candidate : (List<?>) template.get("forms"))
                    if (String.valueOf(((Map<?, ?>) candidate).get("id")).equals(request.param("form_id"))) form = candidate;
            if (form == null) return new StubServer.Reply(404, object("status", 404L, "message", "the template has no such form"));
            if (!"pdf".equals(request.param("extension"))) return new StubServer.Reply(422, object("status", 422L, "message", "only pdf is made"));
            List<String> lines = new ArrayList<>();
            lines.add(request.param("title", ""));
            if (request.params.get("sections") instanceof List)
                for (Object section : (List<?>) request.params.get("sections")) {
                    Map<?, ?> fields = (Map<?, ?>) section;
                    lines.add("");
                    lines.add(String.valueOf(fields.get("title")));
                    List<Object> entries = new ArrayList<>();
                    if (fields.get("data") instanceof List) entries.add(fields.get("data"));
                    if (fields.get("list") instanceof List) entries.addAll((List<?>) fields.get("list"));
                    for (Object entry : entries) {
                        StringBuilder line = new StringBuilder();
                        for (Object field : (List<?>) entry) {
                            Object value = ((Map<?, ?>) field).get("value");
                            if (value != null && !String.valueOf(value).isEmpty())
                                line.append(line.length() == 0 ? "" : " - ").append(value);
                        }
                        lines.add(line.toString());
                    }
                }
            return object("status", 200L, "message", "", "data", Base64.getEncoder().encodeToString(pdf(lines)));
        });
        server.route("POST", "/api/upload", request -> {
            String name = System.nanoTime() + "-" + request.param("name", "image").replaceAll("[^\\w.-]", "_");
            server.table("uploads").add(object("folder", request.param("folder", ""), "name", name, "type", request.param("type", ""),
                    "bytes", Base64.getDecoder().decode(request.param("file", ""))));
            return object("status", 200L, "message", "", "data", request.base + "/api/files/" + request.param("folder", "") + "/" + name);
        });
        server.route("GET", "/api/files/{folder}/{name}", request -> {
            for (Map<String, Object> upload : server.table("uploads"))
                if (upload.get("folder").equals(request.param("folder")) && upload.get("name").equals(request.param("name")))
                    return upload.get("bytes");
            return new StubServer.Reply(404, object("status", 404L, "message", "no such file"));
        });
    }

    /** A one-page A4 PDF with the lines in Helvetica (Latin-1; other letters show as "?"). */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL");
        for (String line : lines)
            text.append(" (").append(line.replaceAll("[\\\\()]", "\\\\$0").replaceAll("[^\\x20-\\xff]", "?")).append(") '");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
