// Stands in for the school server's posting endpoints: attendance, homework uploads, leaves, online meetings and feedback.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static stubs.server.SchoolServer.envelope;
import static stubs.server.SchoolServer.error;
import static stubs.server.Store.put;
import static stubs.server.Store.select;
import static stubs.server.Store.since;
import static stubs.server.Store.str;

public class WorkApi {

    public static void register(SchoolServer s) {
        Store store = s.getStore();
        SchoolServer.Handler attendance = r -> {
            r.user();
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.get("attendance")).getAsJsonObject().entrySet()) {
                JsonObject rec = e.getValue().getAsJsonObject();
                String date = Store.normalize(str(rec, "attendance_date"));
                rec.remove("syncStatus");
                put(rec, "attendance_date", date == null ? str(rec, "attendance_date") : date.substring(0, 10), "lecture_wise", r.path.contains("hs_"));
                JsonObject old = null;
                for (JsonElement a : store.list("attendance")) {
                    JsonObject o = a.getAsJsonObject();
                    boolean same = true;
                    for (String key : new String[]{"attendance_date", "class_id", "section_id", "lecture_id"}) same &= str(o, key).equals(str(rec, key));
                    if (same) old = o;
                }
                rec.addProperty("id", old == null ? store.nextId("attendance", "id") : str(old, "id"));
                store.list("attendance").remove(old);
                store.list("attendance").add(rec);
                answer.addProperty(e.getKey(), Integer.parseInt(str(rec, "id")));
            }
            return answer;
        };
        s.route("POST /posapp/add_attendance", attendance);
        s.route("POST /posapp/hs_add_attendance", attendance);
        s.route("POST /posapp/add_hmw_image", r -> {
            String userId = r.userId();
            JsonObject h = store.find("homework", "id", r.get("main_id"));
            if (h == null) {
                h = put(new JsonObject(), "id", store.nextId("homework", "id"), "added_by", userId, "file_path", "");
                store.list("homework").add(h);
            }
            for (String key : new String[]{"class_id", "section_id", "subject_id", "opt_subject_id", "description", "created_date", "due_date"}) {
                if (r.params.containsKey(key)) h.addProperty(key, r.get(key));
            }
            put(h, "status", r.get("status").isEmpty() ? 1 : Integer.parseInt(r.get("status").trim()), "updated_date", Store.now());
            byte[] file = r.uploads.get("file_content");
            if (file != null) {
                String name = "hw_" + str(h, "id") + "_" + r.uploadNames.get("file_content").replaceAll("[^A-Za-z0-9._-]", "_");
                store.files.put(name, file);
                h.addProperty("file_path", s.getUrl() + "files/" + name);
            }
            return put(new JsonObject(), "data", put(new JsonObject(), str(h, "id"), true));
        });
        s.route("POST /posapp/add_leave", r -> r.params.containsKey("status_code") ? leaveStatus(store, r) : applyLeave(store, r));
        s.route("GET /posapp/leave", r -> {
            String userId = r.userId();
            boolean pending = r.get("type").equals("pending");
            return select(store.list("leaves"), l -> pending ? str(l, "status").equals("pending") && managerOf(store, l).equals(userId)
                    : str(l, "user_id").equals(userId), l -> leave(store, l));
        });
        s.route("GET /posapp/leave_balance", r -> {
            r.user();
            JsonObject user = store.userById(r.get("user_id"));
            if (user == null) return error("Unknown user");
            JsonObject data = new JsonObject();
            for (JsonElement e : store.obj("leave_settings").getAsJsonArray("leave_types")) {
                data.addProperty(str(e.getAsJsonObject(), "name"), balance(store, user, str(e.getAsJsonObject(), "id")));
            }
            return envelope(true, "", "", data);
        });
        s.route("POST /posapp/zoom_meeting_create", r -> {
            JsonObject user = r.user(), in = r.body == null ? new JsonObject() : r.body.getAsJsonObject();
            JsonObject m = put(new JsonObject(), "meeting_id", store.nextId("meetings", "meeting_id"));
            for (String key : new String[]{"class_id", "section_id", "subject_id", "optional_subject_id", "topic", "meeting_url"}) {
                m.addProperty(key, str(in, key));
            }
            put(m, "teacher_id", str(in, "teacher_id").isEmpty() ? str(user, "id") : str(in, "teacher_id"),
                    "start_time", dateTime(str(in, "scheduled_start_date")), "end_time", dateTime(str(in, "scheduled_end_date")),
                    "date_created", Store.now(), "updated_date", Store.now(), "status", "1");
            store.list("meetings").add(m);
            return meeting(store, m.deepCopy());
        });
        s.route("GET /posapp/delete_zoom_meeting", r -> {
            r.user();
            JsonObject m = store.find("meetings", "meeting_id", r.get("meeting_id"));
            if (m == null || str(m, "status").equals("0")) return error("Meeting not found");
            put(m, "status", "0", "updated_date", Store.now());
            return envelope(true, "", "Meeting deleted", null);
        });
        s.route("GET /posapp/faculty_meetings", r -> {
            r.user();
            return select(store.list("meetings"), m -> str(m, "teacher_id").equals(r.get("teacher_id"))
                    && since(str(m, "updated_date"), r.get("updated_date")), m -> meeting(store, m));
        });
        s.route("GET /posapp/list_meetings", r -> {
            r.user();
            JsonObject parent = store.userById(r.get("parent_id"));
            Set<String> classes = new HashSet<>();
            if (parent != null && parent.has("students")) for (JsonElement id : parent.getAsJsonArray("students")) {
                JsonObject st = store.student(id.getAsString());
                classes.add(str(st, "classes_id") + "-" + str(st, "section_id"));
            }
            return select(store.list("meetings"), m -> classes.contains(str(m, "class_id") + "-" + str(m, "section_id"))
                    && since(str(m, "updated_date"), r.get("updated_date")), m -> meeting(store, m));
        });
        s.route("POST /posapp/fdbk_add", r -> {
            String userId = r.userId();
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.get("feedback")).getAsJsonObject().entrySet()) {
                JsonObject in = e.getValue().getAsJsonObject();
                JsonObject f = str(in, "id").isEmpty() ? null : store.find("feedback", "id", str(in, "id"));
                if (f == null) {
                    f = put(new JsonObject(), "id", store.nextId("feedback", "id"), "parent_id", in.has("parent_id") ? in.get("parent_id").getAsInt() : 0,
                            "title", str(in, "title"), "descrp", str(in, "descrp").isEmpty() ? str(in, "description") : str(in, "descrp"),
                            "name", str(in, "name"), "created_by", str(in, "created_by").isEmpty() ? userId : str(in, "created_by"),
                            "created_date", str(in, "created_date").isEmpty() ? Store.now() : str(in, "created_date"), "updated_date", Store.now());
                    store.list("feedback").add(f);
                }
                answer.addProperty(e.getKey(), Integer.parseInt(str(f, "id")));
            }
            return answer;
        });
        s.route("GET /posapp/fdbkreply", r -> {
            String userId = r.userId();
            return select(store.list("feedback"), f -> str(store.find("feedback", "id", str(f, "parent_id")), "created_by").equals(userId)
                    && since(str(f, "updated_date"), r.get("updated_date")), f -> f);
        });
    }

    private static JsonObject applyLeave(Store store, SchoolServer.Request r) {
        JsonObject user = r.user();
        JsonObject type = option(store, "leave_types", "id", r.get("leave_type_id")), duration = option(store, "duration", "id", r.get("duration_id"));
        String start = Store.normalize(r.get("start_date")), end = Store.normalize(r.get("end_date"));
        if (type == null || duration == null) return error("Unknown leave type or duration");
        if (start == null || end == null || end.compareTo(start) < 0) return error("Invalid dates");
        JsonObject l = put(new JsonObject(), "id", store.nextId("leaves", "id"), "user_id", str(user, "id"), "leave_type_id", str(type, "id"),
                "duration_id", str(duration, "id"), "start_date", start.substring(0, 10), "end_date", end.substring(0, 10),
                "day_options", str(duration, "code").equals("half_day") ? r.get("day_options") : "", "reason", r.get("reason"),
                "status", "pending", "created_date", Store.now(), "updated_date", Store.now());
        store.list("leaves").add(l);
        return put(leave(store, l.deepCopy()), "success", true, "error", "", "message", "Leave applied", "balance", balance(store, user, str(type, "id")));
    }

    /** Approve or reject by the applicant's manager, withdraw by the applicant, while the leave is pending. */
    private static JsonObject leaveStatus(Store store, SchoolServer.Request r) {
        String userId = r.userId(), code = r.get("status_code");
        JsonObject l = store.find("leaves", "id", r.get("id"));
        if (l == null) return error("Leave not found");
        if (option(store, "status", "code", code) == null) return error("Unknown status " + code);
        if (!(code.equals("cancelled") ? str(l, "user_id") : managerOf(store, l)).equals(userId)) return error("Not allowed");
        if (!str(l, "status").equals("pending")) return error("Leave is already " + str(l, "status"));
        put(l, "status", code, "updated_date", Store.now());
        return envelope(true, "", "Leave " + code, null);
    }

    private static String managerOf(Store store, JsonObject leave) {
        return str(store.userById(str(leave, "user_id")), "manager");
    }

    /** A stored leave with the names and figures the app shows. */
    private static JsonObject leave(Store store, JsonObject l) {
        JsonObject user = store.userById(str(l, "user_id")), type = option(store, "leave_types", "id", str(l, "leave_type_id"));
        JsonObject duration = option(store, "duration", "id", str(l, "duration_id"));
        return put(l, "first_name", str(user, "first_name"), "last_name", str(user, "last_name"), "leave_type", str(type, "name"),
                "leave_type_name", str(type, "name"), "leave_duration", str(duration, "name"), "num_days", days(l, duration),
                "status_code", str(l, "status"), "status_id", str(option(store, "status", "code", str(l, "status")), "id"), "apply_sandwich", "0",
                "comment", "", "delete_status", "0", "manager", str(user, "manager"), "manager_name", store.fullName(str(user, "manager")).trim(),
                "manager_2", "", "manager2_name", "", "medical_certificate", "");
    }

    private static String days(JsonObject l, JsonObject duration) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(str(l, "start_date")), LocalDate.parse(str(l, "end_date"))) + 1;
        return number(str(duration, "code").equals("half_day") ? days * 0.5 : days);
    }

    /** Allotted days of the type less the days of approved leaves. */
    private static String balance(Store store, JsonObject user, String typeId) {
        JsonObject allotment = user.getAsJsonObject("leave_allotment");
        double left = allotment == null || !allotment.has(typeId) ? 0 : allotment.get(typeId).getAsDouble();
        for (JsonElement e : store.list("leaves")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "user_id").equals(str(user, "id")) && str(l, "leave_type_id").equals(typeId) && str(l, "status").equals("approved")) {
                left -= Double.parseDouble(days(l, option(store, "duration", "id", str(l, "duration_id"))));
            }
        }
        return number(left);
    }

    private static String number(double n) {
        return n == Math.floor(n) ? "" + (long) n : "" + n;
    }

    private static JsonObject option(Store store, String list, String key, String value) {
        for (JsonElement e : store.obj("leave_settings").getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject meeting(Store store, JsonObject m) {
        return put(m, "class_name", store.className(str(m, "class_id")), "section", store.sectionName(str(m, "class_id"), str(m, "section_id")),
                "teacher_name", store.fullName(str(m, "teacher_id")).trim(), "host_url", str(m, "meeting_url"), "join_url", str(m, "meeting_url"),
                "success", true, "error", "", "message", "");
    }

    private static String dateTime(String value) {
        String d = Store.normalize(value);
        return d == null ? value : d;
    }
}
