// Stand-in for the app's backend: a tiny router and request reader over the JDK HTTP server.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    interface Endpoint {
        void handle(Request request) throws IOException;
    }

    /** An error answer that ends the request early, e.g. a missing token. */
    static final class Failure extends RuntimeException {
        final int status;
        final JsonObject body;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.body = failure(code, message);
        }

        Failure with(String name, Number value) {
            body.addProperty(name, value);
            return this;
        }
    }

    /** Routes "METHOD path" patterns, where a {name} segment matches one path segment. */
    static final class Router implements HttpHandler {
        private final List<String[]> patterns = new ArrayList<>();
        private final List<Endpoint> endpoints = new ArrayList<>();

        void add(String method, String path, Endpoint endpoint) {
            patterns.add(new String[]{method, path});
            endpoints.add(endpoint);
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getRawPath();
                for (int i = 0; i < patterns.size(); i++) {
                    Map<String, String> vars = match(patterns.get(i)[1], path);
                    if (vars != null && patterns.get(i)[0].equals(exchange.getRequestMethod())) {
                        Request request = new Request(exchange, vars);
                        try {
                            endpoints.get(i).handle(request);
                        } catch (Failure f) {
                            request.json(f.status, f.body);
                        }
                        return;
                    }
                }
                new Request(exchange, new HashMap<>()).error(404, "error.not_found", "No such endpoint: " + exchange.getRequestMethod() + " " + path);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    new Request(exchange, new HashMap<>()).error(500, "error.error", String.valueOf(e));
                } catch (Exception ignored) {
                    // the answer was under way already
                }
            } finally {
                exchange.close();
            }
        }

        private static Map<String, String> match(String pattern, String path) {
            String[] p = pattern.split("/");
            String[] s = path.split("/");
            if (p.length != s.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].startsWith("{") && p[i].endsWith("}")) {
                    vars.put(p[i].substring(1, p[i].length() - 1), decode(s[i]));
                } else if (!p[i].equals(s[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    static final class Request {
        final HttpExchange exchange;
        final Map<String, String> path;
        final Map<String, String> query = new HashMap<>();
        private byte[] body;
        private Map<String, String> parts;

        Request(HttpExchange exchange, Map<String, String> path) {
            this.exchange = exchange;
            this.path = path;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) query.put(decode(pair), "");
                    else query.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        /** A query parameter, or null when absent or empty. */
        String query(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        byte[] body() throws IOException {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    body = out.toByteArray();
                }
            }
            return body;
        }

        JsonObject json() throws IOException {
            String text = new String(body(), StandardCharsets.UTF_8);
            JsonObject o = text.isBlank() ? null : GSON.fromJson(text, JsonObject.class);
            return o == null ? new JsonObject() : o;
        }

        /** A multipart/form-data field as text, or null when absent or empty. */
        String part(String name) throws IOException {
            if (parts == null) parts = multipart();
            String v = parts.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        private Map<String, String> multipart() throws IOException {
            Map<String, String> fields = new HashMap<>();
            String type = header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) return fields;
            String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String text = new String(body(), StandardCharsets.ISO_8859_1);
            for (String chunk : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = chunk.substring(0, split);
                String value = chunk.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                int n = headers.indexOf("name=\"");
                if (n < 0) continue;
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            return fields;
        }

        void json(int status, Object value) throws IOException {
            send(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        void ok(Object value) throws IOException {
            json(200, value);
        }

        /** {"failed":true,"code":...,"message":...} with the given status. */
        void error(int status, String code, String message) throws IOException {
            json(status, failure(code, message));
        }

        void send(int status, String contentType, byte[] bytes) throws IOException {
            if (bytes == null || bytes.length == 0) {
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** The bearer token of the Authorization header, or of the access_token parameter. */
        String token() {
            String auth = header("Authorization");
            if (auth != null && auth.toLowerCase(Locale.ROOT).startsWith("bearer ")) {
                return auth.substring(7).trim();
            }
            return query("access_token");
        }
    }

    static JsonObject failure(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("failed", true);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private Http() {
    }
}
