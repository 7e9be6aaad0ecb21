// Stands in for the school server's account endpoints: school-code lookup, web login page, login, settings, tokens, password reset.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import static stubs.server.SchoolServer.envelope;
import static stubs.server.SchoolServer.error;
import static stubs.server.Store.put;
import static stubs.server.Store.str;

public class AccountApi {
    private static final Random RANDOM = new Random();

    public static void register(SchoolServer s) {
        Store store = s.getStore();
        s.route("GET /sms/dataapp.php", r -> {
            JsonObject school = store.school();
            if (!str(school, "code").equalsIgnoreCase(r.get("school_code").trim())) {
                return put(new JsonObject(), "success", false, "message", "Invalid school code");
            }
            // The API is served under /posapp, which the app strips from this URL to open the web login.
            return put(new JsonObject(), "success", true, "message", "", "url", s.getUrl() + "posapp/", "name", str(school, "name"));
        });
        s.route("GET /", r -> new SchoolServer.Reply(200, "text/html; charset=utf-8", ("<html><body><h1>" + str(store.school(), "name")
                + "</h1><p>Web login</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        s.route("POST /posapp/secureauthuser", r -> {
            JsonObject user = store.user(r.get("secure_uname").trim());
            if (user == null || !str(user, "password").equals(r.get("secure_pass"))) {
                return put(error("Invalid username or password"), "main_user", "", "user_id", "");
            }
            String id = str(user, "id");
            return put(config(store), "success", true, "error", "", "main_user", id, "user_id", id, "token", str(user, "token"),
                    "role", str(user, "role"), "role_category", str(user, "role_category"), "first_name", str(user, "first_name"),
                    "last_name", str(user, "last_name"), "package", "standard", "send_notify", 1, "vimeo_config", store.obj("vimeo_config"));
        });
        s.route("GET /posapp/permissions", r -> {
            r.user();
            return config(store);
        });
        s.route("GET /posapp/version", r -> {
            r.user();
            JsonObject version = store.obj("server_version");
            return put(version.deepCopy(), "android", version.deepCopy(), "ios", version.deepCopy());
        });
        s.route("GET /posapp/schooldetails", r -> {
            r.user();
            return store.school().getAsJsonObject("details");
        });
        s.route("POST /posapp/securemobiletoken", r -> {
            JsonObject user = r.user();
            String deviceToken = r.body != null && r.body.isJsonObject() ? str(r.body.getAsJsonObject(), "secure_token") : "";
            if (!user.has("device_tokens")) user.add("device_tokens", new JsonArray());
            if (!deviceToken.isEmpty()) user.getAsJsonArray("device_tokens").add(deviceToken);
            return "true";
        });
        s.route("POST /posapp/notify_count", r -> notifyCounts(store, r));
        s.route("POST /posapp/frgt_generate_code", r -> {
            JsonObject user = byPhone(store, r.get("username"), r.get("mobile_no"));
            if (user == null) return error("No user with this mobile number");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.resetCodes.put(str(user, "id"), code);
            System.out.println("[school-server] reset code for " + str(user, "username") + " (" + str(user, "mobile") + "): " + code);
            return envelope(true, "", "A code was sent to " + str(user, "mobile"), put(new JsonObject(), "user_id", str(user, "id")));
        });
        s.route("POST /posapp/frgt_auth_code", r -> {
            JsonObject user = byPhone(store, r.get("username"), r.get("mobile_no"));
            String code = user == null ? null : store.resetCodes.get(str(user, "id"));
            if (code == null || !code.equals(r.get("tkn_code").trim())) return error("Invalid code");
            return envelope(true, "", "Code verified", put(new JsonObject(), "user_id", str(user, "id")));
        });
        s.route("POST /posapp/reset_password", r -> {
            JsonObject user = store.userById(r.get("user_id"));
            if (user == null) return error("Unknown user");
            if (r.get("new_password").isEmpty()) return error("Password is empty");
            user.addProperty("password", r.get("new_password"));
            store.resetCodes.remove(str(user, "id"));
            return envelope(true, "", "Password changed", put(new JsonObject(), "user_id", str(user, "id")));
        });
    }

    /** The dashboard configuration: modules with sort values, settings and leave settings. */
    static JsonObject config(Store store) {
        JsonObject sort = new JsonObject();
        for (Map.Entry<String, JsonElement> e : store.obj("modules").entrySet()) {
            sort.add(e.getKey(), e.getValue().getAsJsonObject().get("sort"));
        }
        return put(new JsonObject(), "sort", sort, "settings", store.obj("settings").deepCopy(),
                "leave_settings", store.obj("leave_settings").deepCopy());
    }

    private static JsonObject byPhone(Store store, String username, String mobile) {
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "mobile").equals(mobile.trim()) && (username.trim().isEmpty() || str(u, "username").equals(username.trim()))) return u;
        }
        return null;
    }

    /** Module, list and (for documents) type whose items count as news for that module. */
    private static final String[][] NEWS = {{"WF_SMS", "notices"}, {"WF_CIRCULARS", "documents", "circular"},
            {"WF_ACHIEVEMENTS", "documents", "achvt"}, {"WF_EXAM_ROUTINE", "exam_routine"}, {"WF_SYLLABUS", "syllabus"},
            {"WF_ASSIGNMENTS", "assignments"}, {"WF_MEDIA", "gallery"}, {"WF_YOUTUBE", "videos"}, {"WF_MEETING", "meetings"},
            {"WF_CALENDAR", "events"}, {"WF_HOLIDAY", "holidays"}, {"WF_HOMEWORK", "homework"}, {"WF_LEAVE", "leaves"}};

    private static int newItems(Store store, String module, String since, String userId) {
        for (String[] m : NEWS) {
            if (m[0].equals(module)) return Store.select(store.list(m[1]), x -> (m.length < 3 || str(x, "type").equals(m[2]))
                    && (!m[1].equals("leaves") || str(x, "user_id").equals(userId) || str(store.userById(str(x, "user_id")), "manager").equals(userId))
                    && Objects.toString(Store.normalize(str(x, m[1].equals("notices") ? "created_date" : "updated_date")), "").compareTo(since) > 0, x -> x).size();
        }
        return 0;
    }

    /** Keeps the posted per-module dates and answers each module's count of items newer than its date. */
    private static JsonObject notifyCounts(Store store, SchoolServer.Request r) {
        JsonObject user = r.user();
        if (!user.has("notify")) user.add("notify", new JsonObject());
        JsonObject answer = new JsonObject();
        if (r.body == null || !r.body.isJsonObject()) return answer;
        for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) {
            String date = str(e.getValue().getAsJsonObject(), "date");
            String since = Store.normalize(date);
            JsonObject module = store.obj("modules").getAsJsonObject(e.getKey());
            int count = since != null ? newItems(store, e.getKey(), since, str(user, "id")) : module == null ? 0 : module.get("notify").getAsInt();
            JsonObject counter = put(new JsonObject(), "date", date.isEmpty() ? Store.ZERO_DATE : date, "count", "" + count);
            user.getAsJsonObject("notify").add(e.getKey(), counter);
            answer.add(e.getKey(), counter.deepCopy());
        }
        return answer;
    }
}
