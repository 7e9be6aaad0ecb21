// Stands in for the school server's database: an in-memory store seeded from stubs/data/school.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

public class Store {
    public static final String DEFAULT_FILE = "stubs/data/school.json";
    public static final String ZERO_DATE = "0000-00-00 00:00:00";

    /** The whole data set as loaded, changed in place by the handlers. */
    public final JsonObject data;
    /** Uploaded files by name, served under /files/. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Password reset codes by user id. */
    public final Map<String, String> resetCodes = new HashMap<>();
    /** Next position index per vehicle number. */
    public final Map<String, Integer> vehicleSteps = new HashMap<>();
    public final String url;

    public Store(String path, String url) throws IOException {
        this.url = url;
        String text = new String(Files.readAllBytes(Paths.get(path == null ? DEFAULT_FILE : path)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(Pattern.compile("\\{day([+-]\\d+)?}").matcher(text.replace("{url}", url)).replaceAll(
                m -> LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString())).getAsJsonObject();
    }

    public synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public synchronized JsonObject obj(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    public synchronized JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    public synchronized String nextId(String list, String key) {
        int max = 0;
        for (JsonElement e : list(list)) {
            try {
                max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
            }
        }
        return "" + (max + 1);
    }

    public JsonObject school() {
        return obj("school");
    }

    public JsonObject user(String username) {
        return find("users", "username", username);
    }

    public JsonObject userById(String id) {
        return find("users", "id", id);
    }

    public JsonObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    public String fullName(String userId) {
        JsonObject u = userById(userId);
        return u == null ? "" : str(u, "first_name") + " " + str(u, "last_name");
    }

    public JsonObject classRoom(String classId) {
        return find("classes", "id", classId);
    }

    public String className(String classId) {
        JsonObject c = classRoom(classId);
        return c == null ? "" : str(c, "name");
    }

    public String sectionName(String classId, String sectionId) {
        JsonObject c = classRoom(classId);
        if (c != null) for (JsonElement s : c.getAsJsonArray("sections")) {
            if (str(s.getAsJsonObject(), "section_id").equals(sectionId)) return str(s.getAsJsonObject(), "section_name");
        }
        return "";
    }

    public String subjectName(String subjectId) {
        JsonObject s = find("subjects", "id", subjectId);
        if (s == null) s = find("optional_subjects", "id", subjectId);
        return s == null ? "" : str(s, "name");
    }

    public JsonObject student(String studentId) {
        return find("students", "student_id", studentId);
    }

    /** Copies of the items that pass the test, each changed by the mapper. */
    public static JsonArray select(JsonArray items, Predicate<JsonObject> keep, UnaryOperator<JsonObject> map) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : items) {
            if (keep.test(e.getAsJsonObject())) answer.add(map.apply(e.getAsJsonObject().deepCopy()));
        }
        return answer;
    }

    /** Adds key/value pairs (strings, numbers, booleans or JSON) to the object and returns it. */
    public static JsonObject put(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A date in one of the formats the app sends, as "yyyy-MM-dd HH:mm:ss"; null if none fits. */
    public static String normalize(String value) {
        if (value == null) return null;
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy hh:mm a",
                "dd/MM/yyyy HH:mm", "dd/MM/yyyy", "dd-MM-yyyy HH:mm", "dd-MM-yyyy", "dd MMM yyyy", "dd MMM, yyyy"};
        for (String f : formats) {
            SimpleDateFormat format = new SimpleDateFormat(f);
            format.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = format.parse(value.trim(), pos);
            if (d != null && pos.getIndex() == value.trim().length()) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
            }
        }
        return null;
    }

    /** True when the item's date is at or after the "since" value; an empty, zero or unreadable since matches all. */
    public static boolean since(String itemDate, String since) {
        String s = normalize(since);
        if (s == null || since.startsWith("0000")) return true;
        String d = normalize(itemDate);
        return d == null || d.compareTo(s) >= 0;
    }

    /** Like {@link #since}, but an item dated at the "since" value itself does not match. */
    public static boolean after(String itemDate, String since) {
        String d = normalize(itemDate);
        return since(itemDate, since) && (d == null || !d.equals(normalize(since)));
    }
}
