// Stands in for the school server's read-only lists (classes, students, documents, media, calendar...), the vehicle tracker and files.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubs.server.Store.after;
import static stubs.server.Store.put;
import static stubs.server.Store.select;
import static stubs.server.Store.since;
import static stubs.server.Store.str;

public class SchoolApi {

    public static void register(SchoolServer s) {
        Store store = s.getStore();
        s.route("GET /posapp/schoolclasses", r -> {
            JsonObject user = r.user(), answer = new JsonObject();
            for (JsonElement e : store.list("classes")) {
                String id = str(e.getAsJsonObject(), "id");
                JsonArray sections = select(e.getAsJsonObject().getAsJsonArray("sections"), x -> true, x -> {
                    int access = hasAccess(user, id, str(x, "section_id")) ? 1 : 0;
                    return put(x, "has_access", access, "homework_access", access);
                });
                int access = sections.toString().contains("\"has_access\":1") ? 1 : 0;
                answer.add(id, put(new JsonObject(), "id", id, "name", store.className(id), "class_access", access, "has_access", access,
                        "section", sections));
            }
            return answer;
        });
        s.route("GET /posapp/subjects", r -> subjects(store, r, "subjects"));
        s.route("GET /posapp/optional_subject", r -> subjects(store, r, "optional_subjects"));
        s.route("GET /posapp/hs_teacher_access", r -> {
            JsonObject user = r.user();
            JsonArray access = select(user.has("access") ? user.getAsJsonArray("access") : new JsonArray(), x -> true,
                    x -> put(x, "class_name", store.className(str(x, "class_id")), "section", store.sectionName(str(x, "class_id"), str(x, "section_id"))));
            return put(new JsonObject(), "teacher_class_access", access, "attendance_lecture", store.list("lectures"));
        });
        s.route("GET /posapp/classstudents", r -> {
            JsonObject user = r.user();
            return select(store.list("students"), x -> canSee(user, x) && since(str(x, "updated_date"), r.get("updated_date")),
                    x -> put(x, "class_name", store.className(str(x, "classes_id")), "section", store.sectionName(str(x, "classes_id"), str(x, "section_id"))));
        });
        for (String type : new String[]{"circular", "achvt"}) {
            s.route("GET /posapp/" + type, r -> {
                r.user();
                return select(store.list("documents"), x -> str(x, "type").equals(type) && since(str(x, "updated_date"), r.get("updated_date")), x -> x);
            });
        }
        s.route("GET /posapp/syllabus", r -> changed(store, r, "syllabus"));
        s.route("GET /posapp/examroutine", r -> changed(store, r, "exam_routine"));
        s.route("GET /posapp/assignments", r -> changed(store, r, "assignments"));
        s.route("GET /posapp/gallery", r -> changed(store, r, "gallery"));
        s.route("GET /posapp/videos", r -> {
            r.user();
            return put(new JsonObject(), "videos", select(store.list("videos"), x -> since(str(x, "updated_date"), r.get("updated_date")),
                    x -> put(x, "subject", store.subjectName(str(x, "subject_id")))));
        });
        s.route("GET /posapp/notices_list", r -> {
            String userId = r.userId();
            return select(store.list("notices"), x -> (str(x, "user_id").equals("0") || str(x, "user_id").equals(userId))
                    && after(str(x, "created_date"), r.get("updated_date")), x -> x);
        });
        s.route("GET /posapp/eventholidays", r -> put(new JsonObject(), "events", changed(store, r, "events"), "holidays", changed(store, r, "holidays")));
        s.route("GET /posapp/classroutine", r -> {
            r.user();
            JsonObject routine = store.obj("routines").getAsJsonObject(r.get("class_id") + "-" + r.get("section_id"));
            return routine != null ? routine : put(new JsonObject(), "pdate", "", "data", new JsonArray());
        });
        s.route("GET /posapp/studrslts", r -> {
            r.user();
            return select(store.list("results"), x -> str(x, "student_id").equals(r.get("stdid")), x -> put(x, "result_data", x.get("result_data").toString()));
        });
        s.route("GET /posapp/attendance_by_month", r -> {
            r.user();
            String month = r.get("year") + "-" + (r.get("month").length() == 1 ? "0" : "") + r.get("month"), id = r.get("student_id");
            return select(store.list("attendance"), x -> x.getAsJsonObject("students").has(id) && str(x, "attendance_date").startsWith(month),
                    x -> put(new JsonObject(), "id", str(x, "id"), "student_id", id, "attendance_status", str(x.getAsJsonObject("students"), id),
                            "attendance_date", str(x, "attendance_date")));
        });
        s.route("GET /posapp/homework_list", r -> {
            r.user();
            JsonObject st = store.student(r.get("stu_id"));
            String from = Store.normalize(r.get("homework_startdate")), to = Store.normalize(r.get("homework_enddate"));
            return select(store.list("homework"), h -> st != null && str(h, "class_id").equals(str(st, "classes_id"))
                            && (str(h, "section_id").equals(str(st, "section_id")) || str(h, "section_id").equals("0")) && within(str(h, "created_date"), from, to),
                    h -> put(h, "main_id", Integer.parseInt(str(h, "id")), "subject", store.subjectName(str(h, "subject_id")),
                            "section_id", str(st, "section_id"))); // all-sections ("0") homework goes out under the student's section
        });
        s.route("GET /api/v3/device/details", r -> {
            for (Map.Entry<String, JsonElement> e : store.obj("vehicles").entrySet()) {
                if (e.getKey().equalsIgnoreCase(r.get("vehicle_number").trim())) {
                    return SchoolServer.envelope(true, "", "", position(store, e.getKey(), e.getValue().getAsJsonObject()));
                }
            }
            return SchoolServer.error("Vehicle not found");
        });
        s.route("GET /files/*", r -> {
            String name = r.path.substring("/files/".length());
            byte[] bytes = store.files.get(name);
            if (bytes == null && (name.isEmpty() || !store.data.toString().contains("files/" + name + "\""))) {
                throw new SchoolServer.HttpError(404, "No such file");
            }
            if (bytes == null) bytes = name.endsWith(".pdf") ? pdf(name) : name.endsWith(".png") || name.endsWith(".jpg") ? png(name)
                    : ("demo content of " + name + "\n").getBytes(StandardCharsets.UTF_8);
            return new SchoolServer.Reply(200, type(name), bytes);
        });
    }

    static boolean hasAccess(JsonObject user, String classId, String sectionId) {
        JsonObject key = put(new JsonObject(), "class_id", classId, "section_id", sectionId);
        return user.has("access") && user.getAsJsonArray("access").contains(key);
    }

    /** Parents see their own children, teachers the classes they teach, other staff every student. */
    static boolean canSee(JsonObject user, JsonObject student) {
        if (user.has("students")) return user.getAsJsonArray("students").contains(new JsonPrimitive(str(student, "student_id")));
        return !user.has("access") || hasAccess(user, str(student, "classes_id"), str(student, "section_id"));
    }

    /** A date within from..to (whole days); unreadable dates or bounds let it through. */
    private static boolean within(String date, String from, String to) {
        String day = Store.normalize(date);
        return day == null || from == null || to == null || day.compareTo(from) >= 0 && day.substring(0, 10).compareTo(to.substring(0, 10)) <= 0;
    }

    private static JsonArray subjects(Store store, SchoolServer.Request r, String list) {
        r.user();
        return select(store.list(list), x -> true, x -> put(new JsonObject(), "id", str(x, "id"), "subject_id", str(x, "id"),
                "subject_name", str(x, "name"), "subject", str(x, "name"), "subject_code", str(x, "code"), "type", list.equals("subjects") ? "main" : "optional"));
    }

    /** Copies of the list's items updated at or after the request's updated_date. */
    private static JsonArray changed(Store store, SchoolServer.Request r, String list) {
        r.user();
        return select(store.list(list), x -> since(str(x, "updated_date"), r.get("updated_date")), x -> x);
    }

    /** The vehicle's next position on its route, one step per request. */
    private static JsonObject position(Store store, String number, JsonObject vehicle) {
        JsonArray positions = vehicle.getAsJsonArray("positions");
        int step = store.vehicleSteps.merge(number, 1, Integer::sum) - 1;
        JsonArray p = positions.get(step % positions.size()).getAsJsonArray();
        JsonArray prev = positions.get((step + positions.size() - 1) % positions.size()).getAsJsonArray();
        double bearing = Math.toDegrees(Math.atan2(p.get(1).getAsDouble() - prev.get(1).getAsDouble(), p.get(0).getAsDouble() - prev.get(0).getAsDouble()));
        JsonArray coordinate = new JsonArray();
        coordinate.add(p.get(0).getAsString());
        coordinate.add(p.get(1).getAsString());
        String motion = p.get(2).getAsDouble() > 0 ? "moving" : "stopped";
        return put(new JsonObject(), "cordinate", coordinate, "vehicle_number", number, "type", str(vehicle, "type"), "speed", p.get(2),
                "motion_status", motion, "orientation", "" + Math.round((bearing + 360) % 360), "device_id", str(vehicle, "device_id"),
                "last_received_at", System.currentTimeMillis() / 1000, "city", str(vehicle, "city"), "address", str(vehicle, "address"));
    }

    static String type(String name) {
        return name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
    }

    /** A one-page PDF that shows the file's name. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small one-colour PNG, the colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int width = 64, height = 48, rgb = 0x406080 ^ (name.hashCode() & 0x7f7f7f);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            pixels.write(0);
            for (int x = 0; x < width; x++) pixels.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(packed)) {
            pixels.writeTo(deflater);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
