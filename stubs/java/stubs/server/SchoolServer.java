// Stands in for the school's REST server, its school-code directory and the vehicle tracker (local HTTP server).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SchoolServer {

    /** One endpoint; the result is sent as JSON, or as is when it is a {@link Reply}. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Raw bytes with a content type and status. */
    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Ends a request with an HTTP status and an error body. */
    public static class HttpError extends RuntimeException {
        public final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** "VERB /path" to handler; a key ending in "*" matches every path that starts with what comes before it. */
    public final Map<String, Handler> routes = new TreeMap<>();
    private final HttpServer http;
    private final Store store;
    private final String url;
    private final Gson gson = new Gson();

    private SchoolServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(dataFile, url);
        AccountApi.register(this);
        SchoolApi.register(this);
        WorkApi.register(this);
        VimeoHandlers.register(this);
        http.createContext("/", this::dispatch);
        http.start();
    }

    public static SchoolServer start(int port) {
        return start(port, null);
    }

    public static SchoolServer start(int port, String dataFile) {
        try {
            return new SchoolServer(port, dataFile);
        } catch (IOException e) {
            throw new IllegalStateException("school server did not start", e);
        }
    }

    public void route(String verbAndPath, Handler handler) {
        routes.put(verbAndPath, handler);
    }

    public String getUrl() {
        return url;
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private Handler find(String key) {
        Handler handler = routes.get(key);
        if (handler != null) return handler;
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1)) && (best == null || k.length() > best.length())) best = k;
        }
        return best == null ? null : routes.get(best);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange, store);
            Handler handler = find(request.method + " " + request.path);
            // Before a school-code lookup the app's default base URL has no "posapp/" segment.
            if (handler == null) handler = find(request.method + " /posapp" + request.path);
            if (handler == null) throw new HttpError(404, "No such endpoint: " + request.method + " " + request.path);
            Object result;
            synchronized (store) {
                result = handler.handle(request);
            }
            reply = result instanceof Reply ? (Reply) result : json(200, result);
        } catch (HttpError e) {
            reply = json(e.status, error(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, error("Server error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply json(int status, Object body) {
        String text = body instanceof JsonElement ? body.toString() : gson.toJson(body);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The common reply envelope {success, error, message, data}. */
    public static JsonObject envelope(boolean success, String error, String message, JsonElement data) {
        JsonObject o = Store.put(new JsonObject(), "success", success, "error", error, "message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject error(String message) {
        return envelope(false, message, message, null);
    }

    /** One incoming request with its query, form or multipart fields, uploaded files and JSON body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String token;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> uploads = new HashMap<>();
        public final Map<String, String> uploadNames = new HashMap<>();
        public JsonElement body;
        private final Store store;

        Request(HttpExchange exchange, Store store) throws IOException {
            this.store = store;
            method = exchange.getRequestMethod().toUpperCase();
            path = exchange.getRequestURI().getPath().trim();
            token = exchange.getRequestHeaders().getFirst("Authorization");
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || bytes.length == 0) return;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(bytes, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                parseMultipart(bytes, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("json")) {
                body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            }
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The user whose token came in the Authorization header, else 401. */
        public JsonObject user() {
            JsonObject user = store.userByToken(token);
            if (user == null) throw new HttpError(401, "Invalid token");
            return user;
        }

        public String userId() {
            return Store.str(user(), "id");
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] bytes, String boundary) {
            byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(bytes, marker, 0);
            while (start >= 0) {
                int headStart = start + marker.length + 2;
                int next = indexOf(bytes, marker, headStart);
                if (next < 0 || headStart >= bytes.length) break;
                int headEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(bytes, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(bytes, headEnd + 4, Math.max(0, next - 2 - headEnd - 4));
                if (head.contains("filename=\"")) {
                    String fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    if (!fileName.isEmpty()) {
                        uploads.put(name, content.toByteArray());
                        uploadNames.put(name, fileName);
                    }
                } else {
                    params.put(name, content.toString(StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("School server running at " + server.getUrl() + " (school code "
                + Store.str(server.getStore().school(), "code") + ", API " + server.getUrl() + "posapp/)");
        Thread.currentThread().join();
    }
}
