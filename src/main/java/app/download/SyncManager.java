/*
 * Keeps the app's whole cached state in one process-wide instance and ties it to the server API.
 * init must run first: it restores or resets the SessionData that is stored as JSON in
 * SharedPreferences, builds the Retrofit ApiService, and fills the dashboard menu and its
 * notification counters. Getters read straight from the session. Fetch methods enqueue Retrofit
 * calls, merge the replies into the session, write the session back with saveSession, then report
 * through DataCallback or CompletionCallback. sync() starts an upload chain guarded by the syncing
 * flag: teacher logins upload pending homework one item at a time and then attendance, while other
 * logins send feedbacks and then their replies.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fennevan.school.teachers.R;

import d.o.a.api.ApiService;
import app.dialogs.AppUtils;
import app.leave.ApiResponse;
import app.leave.Assignment;
import app.leave.HomeworkUploadResult;
import app.leave.AttendanceRecord;
import app.leave.CalendarData;
import app.leave.ClassMeeting;
import app.leave.ClassRoom;
import app.leave.DownloadedFile;
import app.leave.Event;
import app.leave.Gallery;
import app.leave.Homework;
import app.leave.LocalRecord;
import app.leave.MenuItem2;
import app.leave.NotificationResult;
import app.leave.NotifyCount;
import app.leave.SchoolProfile;
import app.leave.Student;
import app.leave.StudyMaterial;
import app.leave.Syllabus;
import app.leave.UserSession;
import app.leave.VideoLesson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SyncManager {

    /**
     * Set by init; needed for resource strings and the content resolver, so most methods fail
     * before init has run.
     */
    public Context context;
    /**
     * Private preferences file named after the package plus ".prefFile"; key "21" holds
     * dataVersion and key "99" holds the session JSON.
     */
    public SharedPreferences prefs;
    /**
     * All cached data lives here; changes made through getters or setters reach disk only when
     * saveSession runs.
     */
    public SessionData session;
    /**
     * Stored schema marker; init discards the stored session unless this reads "2".
     */
    public String dataVersion = "0";
    public Gson gson = new Gson();
    /**
     * Rebuilt from scratch by createApi, so any reference held elsewhere keeps pointing at the old
     * client's base URL.
     */
    public ApiService api;
    public java.util.ArrayList<Homework> pendingItems = new java.util.ArrayList<>();
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    public static SyncManager instance;
    /**
     * Set by sync() and cleared by whichever step ends the chain; while it is true, sync() returns
     * at once.
     */
    public boolean syncing = false;
    /**
     * Midnight at the start of the day init ran; it is not recomputed later in the process.
     */
    public Date cacheDate;
    /**
     * A TreeMap keyed by module uid, so values() iterates in key order, e.g. WF_ACHIEVEMENTS
     * before WF_ASSIGNMENTS, and putting the same uid again replaces the entry.
     */
    public final TreeMap<String, MenuItem2> menuItems = new TreeMap<>();
    /**
     * Requests to these hosts are redirected when the school.server.url system property is set;
     * see createApi.
     */
    public static final List<String> FIXED_HOSTS = Arrays.asList("school-app.example", "loconav.com", "school-portal.example");

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * Order matters here: the session must exist before createApi reads its school code and before
     * the menu loop touches its notify map.
     */
    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(context.getPackageName() + ".prefFile", Context.MODE_PRIVATE);
        // readPref returns "" for a missing key, so on a first run the version check below fails
        // and a fresh session is created.
        dataVersion = readPref(21);
        String json = readPref(99);
        Log.d("TAG", "Read SessionData: " + json.length());
        // A stored version other than "2", or stored JSON of at most one character (e.g. "" on a
        // first run), resets the session and writes version "2" with the empty session straight
        // away.
        if (!dataVersion.equals("2") || json.length() <= 1) {
            Log.e("asdf", "Clearing the local data due to version mismatch : old = " + dataVersion + ", new = " + "2");
            dataVersion = "2";
            session = new SessionData();
            saveSession();
        } else {
            try {
                // When parsing fails the fresh session is kept only in memory; the old JSON stays
                // in preferences until the next saveSession overwrites it.
                session = gson.fromJson(json, SessionData.class);
            } catch (Exception e) {
                Log.e("asdf", "Failed to initialise the local data.. deleting the old data");
                e.printStackTrace();
                session = new SessionData();
            }
        }
        session.getSchoolCodeData();
        // The client is built only once per process here; a later change of school code needs an
        // explicit createApi call.
        if (api == null) {
            createApi();
        }
        {
            // Entries built with two drawables carry an extra background drawable as their fourth
            // argument; the rest use one icon.
            menuItems.put("WF_SCHOOL", new MenuItem2(context.getString(R.string.school), "WF_SCHOOL", R.drawable.ic_school));
            menuItems.put("WF_CALENDAR", new MenuItem2(context.getString(R.string.events), "WF_CALENDAR", R.drawable.ic_event));
            menuItems.put("WF_ASSIGNMENTS", new MenuItem2(context.getString(R.string.assignment), "WF_ASSIGNMENTS", R.drawable.ic_assignments_two, R.drawable.bg_assignment_top));
            // The homework label comes from the login settings when set, so it can differ from the
            // other fixed resource titles.
            menuItems.put("WF_HOMEWORK", new MenuItem2(getHomeworkTitle(), "WF_HOMEWORK", R.drawable.ic_homework, R.drawable.bg_homework_top));
            menuItems.put("WF_ATTENDANCE", new MenuItem2(context.getString(R.string.attendance), "WF_ATTENDANCE", R.drawable.ic_attendance));
            menuItems.put("WF_MEDIA", new MenuItem2(context.getString(R.string.media), "WF_MEDIA", R.drawable.ic_gallery));
            menuItems.put("WF_TIMETABLE", new MenuItem2(context.getString(R.string.time_table), "WF_TIMETABLE", R.drawable.ic_timetable));
            menuItems.put("WF_EXAM_ROUTINE", new MenuItem2(context.getString(R.string.exam_routine), "WF_EXAM_ROUTINE", R.drawable.ic_exam_time_table));
            menuItems.put("WF_ACHIEVEMENTS", new MenuItem2(context.getString(R.string.achievements), "WF_ACHIEVEMENTS", R.drawable.ic_achievements));
            menuItems.put("WF_CIRCULARS", new MenuItem2(context.getString(R.string.circulars), "WF_CIRCULARS", R.drawable.ic_circulars_one, R.drawable.bg_circular_top));
            menuItems.put("WF_YOUTUBE", new MenuItem2(context.getString(R.string.videos), "WF_YOUTUBE", R.drawable.ic_vidieos));
            menuItems.put("WF_HOLIDAY", new MenuItem2(context.getString(R.string.holidays), "WF_HOLIDAY", R.drawable.ic_holiday));
            menuItems.put("WF_MEETING", new MenuItem2(context.getString(R.string.virtual_classes), "WF_MEETING", R.drawable.ic_virtual_classes));
            menuItems.put("WF_SMS", new MenuItem2(context.getString(R.string.notice), "WF_SMS", R.drawable.ic_notifications, R.drawable.bg_notice_top));
            menuItems.put("WF_SYLLABUS", new MenuItem2(context.getString(R.string.syllabus), "WF_SYLLABUS", R.drawable.ic_syllabus));
            menuItems.put("WF_WEBSITE", new MenuItem2(context.getString(R.string.website), "WF_WEBSITE", R.drawable.ic_website));
            menuItems.put("WF_SOCIAL", new MenuItem2(context.getString(R.string.social_links), "WF_SOCIAL", R.drawable.ic_social_media));
            // the result is not used: the leave item is always listed
            AppConstants.isFeatureEnabled();
            menuItems.put("WF_LEAVE", new MenuItem2(context.getString(R.string.leaves), "WF_LEAVE", R.drawable.ic_leaves));
            menuItems.put("WF_WEBLOGIN", new MenuItem2(context.getString(R.string.web_login), "WF_WEBLOGIN", R.drawable.ic_weblogin));
            menuItems.put("WF_STUDENT", new MenuItem2(context.getString(R.string.students), "WF_STUDENT", R.drawable.ic_students));
            menuItems.put("WF_RESULT", new MenuItem2(context.getString(R.string.result), "WF_RESULT", R.drawable.ic_result));
            menuItems.put("WF_FEEDBACK", new MenuItem2(context.getString(R.string.feedback), "WF_FEEDBACK", R.drawable.ic_feedback));
            menuItems.put("WF_GPS_TRACKING", new MenuItem2(context.getString(R.string.track_vehicle), "WF_GPS_TRACKING", R.drawable.ic_gps_tracking));
        }
        // Gives every menu module a NotifyCount entry and leaves existing counters unchanged.
        for (MenuItem2 menuItem : menuItems.values()) {
            if (!session.getModuleNotifyData().containsKey(menuItem.getUid())) {
                session.getModuleNotifyData().put(menuItem.getUid(), new NotifyCount());
            }
        }
        // Yesterday with hour 24 rolls over to midnight at the start of today. For example, at
        // 15:37 on day 10 this gives day 10 at 00:00.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A process that keeps running past midnight still holds the earlier day's value.
        cacheDate = calendar.getTime();
    }

    public HashMap<String, DownloadedFile> getAssignmentMap() {
        return session.getAssignmentMap();
    }

    /**
     * Reads the module counter from the login settings and returns 0 when the module has no entry;
     * it goes through getInstance, so it reads the shared instance rather than this one.
     */
    public int getCount(String module) {
        return getInstance().getSettings().getModules().containsKey(module) ?
                getInstance().getSettings().getModules().get(module) : 0;
    }

    public ArrayList<ClassRoom> getClasses() {
        return session.getClassListSpinner();
    }

    public HashMap<String, ClassRoom> getClassMap() {
        return session.getClassesSchoolData();
    }

    public HashMap<String, DownloadedFile> getExamRoutineMap() {
        return session.getExamRoutineMap();
    }

    public ArrayList<Event> getHolidaysList() {
        return session.getHolidaysList();
    }

    public ArrayList<NotificationResult> getNoticeList() {
        return session.getNoticeList();
    }

    public HashMap<String, ArrayList<NotificationResult>> getNoticeMap() {
        return session.getNoticeMonthMap();
    }

    public long getLastUpdate() {
        return session.getNoticeUpdatedDate();
    }

    public SchoolProfile getProfile() {
        return session.getSchoolData();
    }

    public ArrayList<Student> getClassStudents() {
        // The teacher's students are the only ones the app keeps (classstudents, loaded by the dashboard and the attendance screen).
        return session.getStudentTeachers();
    }

    /** Keeps the students the login may see (classstudents) for the screens that pick a student. */
    public void loadStudents() {
        // "0000-00-00 00:00:00" is the same value getLastUpdated returns when nothing is stored,
        // so every call asks for the full list. A response replaces the stored list and is saved;
        // a null body or a failure leaves the old list untouched and reports nothing.
        api.getClassStudents(getSettings().getToken(), "0000-00-00 00:00:00").enqueue(new Callback<ArrayList<Student>>() {
            @Override
            public void onResponse(Call<ArrayList<Student>> call, retrofit2.Response<ArrayList<Student>> response) {
                if (response.body() != null) {
                    session.setStudentTeacherList(response.body());
                    saveSession();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Student>> call, Throwable t) {
            }
        });
    }

    public ArrayList<Syllabus> getSyllabusList() {
        return session.getSyllabusList();
    }

    public HashMap<String, DownloadedFile> getSyllabusMap() {
        return session.getSyllabusMap();
    }

    public UserSession getSettings() {
        return session.getUserLoginData();
    }

    public boolean hasProfile() {
        // Both a non-empty token and a valid school code are needed; either one alone reports no
        // profile.
        return !TextUtils.isEmpty(getSettings().getToken()) && session.hasValidSchoolCode();
    }

    /**
     * Writes the version and the full session JSON as two separate apply() edits. If serialising
     * fails, the exception is only printed and the previous session JSON stays stored, though the
     * version key may already have been written.
     */
    public void saveSession() {
        try {
            prefs.edit().putString("" + 21, dataVersion).apply();
            String json = gson.toJson(session, SessionData.class);
            prefs.edit().putString("" + 99, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teacher logins start with homework, then attendance. Other logins send feedbacks. Every
     * chain must end by clearing syncing, or later calls are ignored.
     */
    public void sync() {
        Log.d("asdf", "SyncData() called " + new Date().toString() + " isSyncing " + syncing);
        // A second call while a chain is running is dropped rather than queued, so changes made
        // meanwhile wait for the next sync.
        if (syncing) return;
        syncing = true;
        if (AppConstants.isTeacherLogin()) syncHomework();
        else syncFeedbacks();
    }

    public String getHomeworkTitle() {
        String title = null;
        // Settings can be null, e.g. before login data is loaded, in which case the resource title
        // is used.
        if (session.getUserLoginData().getSettings() != null) {
            title = session.getUserLoginData().getSettings().getHwTitle();
        }
        return TextUtils.isEmpty(title) ? context.getString(R.string.homework) : title;
    }

    ///----------------------------------------------- Sync -------------------------------------------
    public final void syncAttendance() {
        // Pending records are keyed by their 1-based position in the session list as a string,
        // e.g. records at positions 0 and 2 give keys "1" and "3"; SyncStatusCallback receives
        // this map to match the reply back to records.
        HashMap<String, AttendanceRecord> cache = new HashMap<>();
        int index = 0;
        for (AttendanceRecord record : session.getAttendanceSaveData()) {
            // The counter rises before the pending check, so keys follow list positions even when
            // records are skipped.
            ++index;
            if (record.isSyncPending()) {
                record.setSyncStatus("syncing");
                // Each record sent is stamped with the current main user and role just before it
                // is serialised.
                record.setUserId(getSettings().getMainUser());
                record.setUserRole(getSettings().getRole());
                cache.put("" + index, record);
            }
        }
        // The "syncing" status is saved before the request, so it is on disk even if the app dies
        // mid-request.
        saveSession();
        // With nothing pending the teacher chain ends here by clearing syncing; otherwise clearing
        // it is left to SyncStatusCallback.
        if (cache.size() > 0) {
            String json = gson.toJson(cache);
            SyncStatusCallback callback = new SyncStatusCallback(this, cache);
            // Logins with an active subscription post to the separate hs attendance endpoint; the
            // JSON payload is the same for both.
            if (AppConstants.hasActiveSubscription()) {
                api.addHsAttendance(getSettings().getToken(), json).enqueue(callback);
            } else {
                api.addAttendance(getSettings().getToken(), json).enqueue(callback);
            }
        } else syncing = false;
    }

    public final void createApi() {
        // Without a school code the requests go to the fixed portal host; otherwise the school's
        // URL with a trailing slash becomes the base URL.
        if (session.getSchoolCodeData() == null) ApiClient.BASE_URL = "http://school-portal.example";
        else ApiClient.BASE_URL = session.getSchoolCodeData().getUrlWithSlash();
        api = null;
        // Both timeouts are 50 * 1000 ms, i.e. 50 seconds.
        ApiClient.httpClientBuilder.readTimeout(50 * 1000, TimeUnit.MILLISECONDS);
        ApiClient.httpClientBuilder.connectTimeout(50 * 1000, TimeUnit.MILLISECONDS);
        // The builder is shared and static, so the interceptors of an earlier call are dropped first.
        ApiClient.httpClientBuilder.interceptors().clear();
        // OkHttp runs application interceptors in the order they were added, so authentication
        // runs before the optional host redirect below.
        ApiClient.httpClientBuilder.addInterceptor(new AuthInterceptor());
        // A set school.server.url sends the requests for the fixed hosts to that server instead.
        String serverUrl = System.getProperty("school.server.url");
        if (!TextUtils.isEmpty(serverUrl)) {
            // HttpUrl.get throws on a malformed value, which aborts createApi before api is
            // reassigned.
            HttpUrl server = HttpUrl.get(serverUrl);
            ApiClient.httpClientBuilder.addInterceptor(chain -> {
                HttpUrl url = chain.request().url();
                // Requests to any other host pass through unchanged.
                if (!FIXED_HOSTS.contains(url.host())) return chain.proceed(chain.request());
                // Only scheme, host and port are swapped; path and query stay, so a request to a
                // fixed host keeps its endpoint on the replacement server.
                HttpUrl target = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(chain.request().newBuilder().url(target).build());
            });
        }
        // a fresh Retrofit builder with the Gson converter registered
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(ApiClient.BASE_URL);
        // Callbacks run on the main thread, as Retrofit does on Android; a JVM host has to be told.
        retrofitBuilder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
        GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
        List<Converter.Factory> converterFactories = retrofitBuilder.converterFactories();
        Objects.requireNonNull(converterFactory, "factory == null");
        // Adding to converterFactories() directly does what addConverterFactory does, including
        // the null check just above.
        converterFactories.add(converterFactory);
        ApiClient.retrofitBuilder = retrofitBuilder;
        // The OkHttp client is built from the shared builder at this moment, so later changes to
        // the builder affect only later createApi calls.
        ApiClient.retrofitBuilder.client(ApiClient.httpClientBuilder.build());
        ApiClient.retrofit = ApiClient.retrofitBuilder.build();
        api = ApiClient.retrofit.create(ApiService.class);
    }

    /**
     * Works in two phases that never share one request: pending feedbacks first, keyed by 1-based
     * list position, and only when none is pending, the pending replies, keyed by their local id.
     */
    public final void syncFeedbacks() {
        HashMap<String, LocalRecord> cache = new HashMap<>();
        int index = 0;
        for (LocalRecord feedback : session.feedbacks) {
            ++index;
            // Every collected item is marked "syncing" and saved below, so it is not collected
            // again if the request is still open.
            if (feedback.isPending()) {
                feedback.setSyncStatus("syncing");
                cache.put("" + index, feedback);
            }
        }
        // true when no feedback is pending, so only replies are sent
        boolean sendingReplies = cache.size() == 0;
        if (sendingReplies) {
            for (LocalRecord feedback : session.feedbacks) {
                // Only feedbacks that already have a server main id can send replies, because the
                // reply needs that id as its parent.
                if (!TextUtils.isEmpty(feedback.getMainId())) {
                    // Replies are looked up under the feedback's local id, the key they were
                    // stored under while the feedback existed only on the device.
                    if (session.feedbackReplies.get(feedback.getLocalId()) != null)
                        for (LocalRecord reply : session.feedbackReplies.get(feedback.getLocalId())) {
                            if (reply.isPending()) {
                                reply.setSyncStatus("syncing");
                                // The main id must be a decimal number, or parseInt throws and the
                                // sync stops with syncing still set.
                                reply.setParentId(Integer.parseInt(feedback.getMainId()));
                                cache.put(reply.getLocalId(), reply);
                            }
                        }
                }
            }
        }
        saveSession();
        if (cache.size() > 0) {
            // The feedback endpoint takes only the JSON map; no token is passed. The reply maps
            // each sent key to a server id.
            api.addFeedback(gson.toJson(cache)).enqueue(new Callback<HashMap<String, Integer>>() {
                @Override
                public void onResponse(Call<HashMap<String, Integer>> call, retrofit2.Response<HashMap<String, Integer>> response) {
                    // First every sent item goes back to "pending", then items the server returned
                    // with a non-zero id are marked synced; anything missing from the reply or
                    // returned as 0 stays pending for a later sync.
                    Iterator iterator = cache.keySet().iterator();
                    // after the feedbacks went through, run again to send their replies
                    boolean parseResponse = true;
                    if (sendingReplies) {
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            for (ArrayList<LocalRecord> replies : session.feedbackReplies.values()) {
                                for (LocalRecord reply : replies) {
                                    if (!TextUtils.isEmpty(reply.getLocalId()) && reply.getLocalId().equalsIgnoreCase(key))
                                        reply.setSyncStatus("pending");
                                }
                            }
                        }
                    } else {
                        while (iterator.hasNext()) {
                            // Feedback keys are 1-based, so key "3" resets feedbacks.get(2).
                            int index = Integer.parseInt((String) iterator.next());
                            session.feedbacks.get(index - 1).setSyncStatus("pending");
                        }
                    }
                    if (response.body() != null) {
                        if (sendingReplies) {
                            for (String key : response.body().keySet()) {
                                int id = response.body().get(key);
                                // An id of 0 means the server did not store that reply.
                                if (id != 0) {
                                    for (ArrayList<LocalRecord> replies : session.feedbackReplies.values()) {
                                        for (LocalRecord record : replies) {
                                            if (!TextUtils.isEmpty(record.getLocalId()) && record.getLocalId().equalsIgnoreCase(key))
                                                record.markSynced(id);
                                        }
                                    }
                                }
                            }
                            // The reply phase always ends the chain, whatever the server answered.
                            parseResponse = false;
                        } else {
                            for (String key : response.body().keySet()) {
                                // Key "1" maps to feedbacks.get(0), undoing the 1-based key.
                                int index = Integer.parseInt(key) - 1;
                                int id = response.body().get(key);
                                if (id != 0) {
                                    session.feedbacks.get(index).markSynced(id);
                                }
                            }
                        }
                    } else parseResponse = false;
                    saveSession();
                    // After the feedback phase the method runs again; feedbacks now marked synced
                    // are skipped, so that run sends the replies, or ends the chain when nothing
                    // remains.
                    if (parseResponse) {
                        syncFeedbacks();
                    } else syncing = false;
                }

                @Override
                public void onFailure(Call<HashMap<String, Integer>> call, Throwable t) {
                    // Failure undoes the "syncing" mark on every sent item in memory and ends the
                    // chain without retrying.
                    Iterator iterator = cache.keySet().iterator();
                    if (sendingReplies) {
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            for (ArrayList<LocalRecord> replies : session.feedbackReplies.values()) {
                                for (LocalRecord reply : replies) {
                                    if (!TextUtils.isEmpty(reply.getLocalId()) && reply.getLocalId().equalsIgnoreCase(key))
                                        reply.setSyncStatus("pending");
                                }
                            }
                        }
                    } else {
                        while (iterator.hasNext()) {
                            int index = Integer.parseInt((String) iterator.next());
                            session.feedbacks.get(index - 1).setSyncStatus("pending");
                        }
                    }
                    syncing = false;
                }
            });
        } else syncing = false;
    }

    /**
     * Uploads a single pending homework per request: the loop stops at the first one, and the
     * reply handler calls this method again, so items go up one by one before the chain moves on
     * to attendance.
     */
    public final void syncHomework() {
        HashMap<String, Homework> cache = new HashMap<>();
        int index = 0;
        // Unlike attendance and feedback keys, homework keys are 0-based list positions, e.g. the
        // third item gets key "2".
        int pendingIndex = 0;
        for (Homework homework : session.getHomeworkData()) {
            if (homework.isPendingUpload()) {
                homework.setSyncStatus("syncing");
                cache.put("" + index, homework);
                pendingIndex = index;
                break;
            }
            ++index;
        }
        saveSession();
        if (cache.size() > 0) {
            Homework homework = cache.get("" + pendingIndex);
            MultipartBody.Part part;
            RequestBody dueDatePart;
            try {
                // An empty file_content part is sent whenever no file can be attached, so the
                // multipart request always has this field.
                part = MultipartBody.Part.createFormData("file_content", "");
                // A file is attached only for a non-zero status with a stored path; markPending
                // sets status 0, so an item reset there uploads without its file.
                if (homework.getStatus() != 0 && !TextUtils.isEmpty(homework.getPdfFilePath())) {
                    File file = new File(homework.getPdfFilePath());
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        Cursor cursor = null;
                        try {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // Tries to resolve the file through the MediaStore data column; when
                            // the query throws or yields no cursor, the path of the file URI
                            // itself is used.
                            cursor = context.getContentResolver().query(uri, proj, null, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String picturePath;
                        if (cursor != null) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            picturePath = cursor.getString(column_index);
                            cursor.close();
                        } else {
                            picturePath = uri.getPath();
                        }
                        file = new File(picturePath);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        part = MultipartBody.Part.createFormData("file_content", file.getName(), requestFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                part = MultipartBody.Part.createFormData("file_content", "");
            }
            // An item set for all sections sends section id "0" instead of its own section.
            RequestBody sectionId = RequestBody.create(MultipartBody.FORM, homework.isAllSections() ? "0" : homework.getSectionId());
            RequestBody classId = RequestBody.create(MultipartBody.FORM, homework.getClassId());
            RequestBody subjectId = RequestBody.create(MultipartBody.FORM, homework.getSubjectId());
            RequestBody optSubjectId;
            // An empty optional subject is sent as "0", the same as an explicit "0".
            if (TextUtils.isEmpty(homework.getOptSubjectId()) || homework.getOptSubjectId().equalsIgnoreCase("0"))
                optSubjectId = RequestBody.create(MultipartBody.FORM, "0");
            else optSubjectId = RequestBody.create(MultipartBody.FORM, homework.getOptSubjectId());
            RequestBody description = RequestBody.create(MultipartBody.FORM, homework.getDescription());
            RequestBody status = RequestBody.create(MultipartBody.FORM, "" + homework.getStatus());
            RequestBody mainId = RequestBody.create(MultipartBody.FORM, "" + homework.getMainId());
            // The created date is stored in dayMonthYearFormat and re-formatted into
            // defaultDateFormat for the server.
            RequestBody createdDate = RequestBody.create(MultipartBody.FORM,
                    AppUtils.formatDate(AppUtils.parseDate(homework.getCreatedDate(), AppConstants.dayMonthYearFormat), AppConstants.defaultDateFormat));
            // A null part is left out of the request by Retrofit, so an item without a due date
            // sends no due date field at all.
            if (!AppUtils.isNullOrEmpty(homework.getDueDate())) {
                dueDatePart = RequestBody.create(MultipartBody.FORM, homework.getDueDate());
            } else {
                dueDatePart = null;
            }
            Callback<HomeworkUploadResult> callback = new Callback<HomeworkUploadResult>() {
                @Override
                public void onResponse(Call<HomeworkUploadResult> call, retrofit2.Response<HomeworkUploadResult> response) {
                    if (response.body() != null) {
                        Log.d("asdf", "onResponse: " + response.body().toString());
                        // The cache holds one key, so after this loop index is that item's
                        // position; the reply below is applied to that position.
                        Iterator iterator = cache.keySet().iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            index = Integer.parseInt(key);
                            session.getHomeworkData().get(index).setSyncStatus("pending");
                        }
                        if (response.body() != null) {
                            // Each reply key is a server id: true stores it as the item's main id
                            // and marks it synced, false marks the item "failed".
                            for (String key : response.body().getData().keySet()) {
                                boolean result = response.body().getData().get(key);
                                if (result) {
                                    session.getHomeworkData().get(index).setMainId(Integer.parseInt(key));
                                    session.getHomeworkData().get(index).setSyncStatus("synced");
                                } else {
                                    session.getHomeworkData().get(index).setSyncStatus("failed");
                                }
                            }
                        }
                        saveSession();
                        // Saves and rescans from the start, which picks up the next item still
                        // reported as pending upload, or moves on to attendance when none is left.
                        syncHomework();
                    } else onFailure(call, new Throwable("Error"));
                }

                @Override
                public void onFailure(Call<HomeworkUploadResult> call, Throwable t) {
                    Log.d("asdf", "onFailure: " + t);
                    // A null body arrives here too, through the onFailure call above.
                    Iterator iterator = cache.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        int index = Integer.parseInt(key);
                        session.getHomeworkData().get(index).setSyncStatus("pending");
                    }
                    // A failed upload does not stop the chain; the item goes back to pending for
                    // the next sync and attendance is sent now.
                    syncAttendance();
                }
            };
            // Calls through getInstance, so the shared instance's api and token are used even if
            // this object is a different one.
            getInstance().api.addHomeworkImage(getInstance().getSettings().getToken(), classId, sectionId, subjectId, optSubjectId, description, status, createdDate, mainId, dueDatePart, part).enqueue(callback);
        } else syncAttendance();
    }
    ///----------------------------------------------- Sync End ------------------------------------

    public void saveItems(ArrayList<ClassRoom> classList) {
        // Saves straight away, so the class list shown in pickers survives a restart.
        session.setClassListSpinner(classList);
        saveSession();
    }

    public ArrayList<Assignment> getAssignments() {
        return session.getAssignmentsList();
    }

    public static ArrayList<Event> eventsOf(SyncManager syncManager) {
        return syncManager.session.getEventsList();
    }

    public final String getLastUpdated(String module) {
        // Stored times are epoch millis per module; a missing or 0 entry gives "0000-00-00
        // 00:00:00", which the server gets when nothing was fetched before.
        long millis = session.docUpd.containsKey(module) ? session.docUpd.get(module) : 0;
        return millis == 0 ? "0000-00-00 00:00:00" : AppConstants.defaultFormat.format(new Date(millis));
    }

    public void fetchLeaveBalance(String userId, DataCallback<HashMap<String, String>> callback) {
        // MapCallback passes the response's data map on, or its error text when getError is not
        // empty.
        MapCallback mapCallback = new MapCallback(this, callback);
        api.getLeaveBalance(userId).enqueue(mapCallback);
    }

    /**
     * Linear scan by special id; returns null when no item matches.
     */
    public Homework findEntry(long localId) {
        for (int index = 0; index < session.getHomeworkData().size(); index++) {
            if (session.getHomeworkData().get(index).getSpecialId() == localId)
                return session.getHomeworkData().get(index);
        }
        return null;
    }

    public ArrayList<Gallery> getAlbums() {
        return session.getAlbumList();
    }

    /**
     * Both branches read the key's decimal string, e.g. 99 reads "99", and give "" when the key is
     * missing.
     */
    public final String readPref(Integer key) {
        if (key == 99)
            return prefs.getString("" + key, "");
        else return prefs.getString("" + key, "");
    }

    public void saveAndSort(HashMap<String, ClassRoom> schoolData) {
        session.setClassesSchoolData(schoolData);
        // Teacher logins also rebuild the picker list from the classes with classAccess 1; other
        // logins keep only the full class map.
        if (AppConstants.isTeacherLogin()) {
            HashMap<String, ClassRoom> classRoomMap = getClassMap();
            if (classRoomMap != null) {
                ArrayList<ClassRoom> items = new ArrayList<>();
                for (String classId : classRoomMap.keySet()) {
                    ClassRoom classRoom = classRoomMap.get(classId);
                    if (classRoom.getClassAccess() == 1)
                        items.add(classRoom);
                }
                if (items.size() > 1) {
                    // Sorts by numeric id, so "2" comes before "10" where string order would not;
                    // ids that are not numbers make parseInt throw.
                    Collections.sort(items, (o1, o2) -> Integer.parseInt(o1.getId()) - Integer.parseInt(o2.getId()));
                }
                saveItems(items);
                saveSession();
            }
        }
        saveSession();
    }

    public void saveEntry(Homework item, boolean isEdit) {
        // Every saved item is marked pending, so the next homework sync uploads it again, edited
        // or new.
        item.setSyncStatus("pending");
        if (isEdit) {
            for (int index = 0; index < session.getHomeworkData().size(); index++) {
                // An edit replaces the item with the same special id; when none matches, nothing
                // is stored apart from the status change.
                if (session.getHomeworkData().get(index).getSpecialId() == item.getSpecialId()) {
                    session.getHomeworkData().set(index, item);
                    break;
                }
            }
        } else {
            session.getHomeworkData().add(item);
        }
        saveSession();
    }

    public static void fetchOptionalSubjects(SyncManager syncManager) {
        // ItemListCallback handles the reply; no token or null check guards the call, so it needs
        // init and a loaded login.
        ItemListCallback itemListCallback = new ItemListCallback(syncManager);
        syncManager.api.getOptionalSubjects(syncManager.getSettings().getToken()).enqueue(itemListCallback);
    }

    public void markPending(Homework homework) {
        homework.setSyncStatus("pending");
        // Status 0 also stops the next upload from attaching a file.
        homework.setStatus(0);
        saveSession();
    }

    public void syncEventsAndHolidays(CompletionCallback callback) {
        // Asks for changes since the later of the two stored update times; when both are 0 that is
        // the epoch formatted in defaultDateTimeFormat.
        Date date = new Date(Math.max(session.getEventsUpdateDate(), session.getHolidayUpdateDate()));
        String dateString = AppConstants.defaultDateTimeFormat.format(date);
        api.getEventHolidays(getSettings().getToken(), dateString)
                .enqueue(new Callback<CalendarData>() {
                    @Override
                    public void onResponse(Call<CalendarData> call, retrofit2.Response<CalendarData> response) {
                        if (response.body() != null) {
                            // Each stored event matched by id is swapped for the fetched copy at
                            // the same position, and the fetched copy is removed from the reply so
                            // only new events remain to append; the inner loop runs backwards so
                            // removals do not skip entries.
                            for (int index = 0; index < eventsOf(SyncManager.this).size(); index++) {
                                for (int resultIndex = response.body().getEvents().size() - 1; resultIndex >= 0; resultIndex--) {
                                    if (response.body().getEvents().get(resultIndex).getId().equals(eventsOf(SyncManager.this).get(index).getId())) {
                                        eventsOf(SyncManager.this).remove(index);
                                        eventsOf(SyncManager.this).add(index, response.body().getEvents().get(resultIndex));
                                        response.body().getEvents().remove(resultIndex);
                                    }
                                }
                            }
                            for (int index = 0; index < getHolidaysList().size(); index++) {
                                for (int resultIndex = response.body().getHolidays().size() - 1; resultIndex >= 0; resultIndex--) {
                                    if (response.body().getHolidays().get(resultIndex).getId().equals(getHolidaysList().get(index).getId())) {
                                        getHolidaysList().remove(index);
                                        getHolidaysList().add(index, response.body().getHolidays().get(resultIndex));
                                        response.body().getHolidays().remove(resultIndex);
                                    }
                                }
                            }
                            // Only fetched items with no matching id reach these lists, so nothing
                            // is duplicated.
                            getHolidaysList().addAll(response.body().getHolidays());
                            eventsOf(SyncManager.this).addAll(response.body().getEvents());
                            Date eventDate = null;
                            Date holidayDate = null;
                            // Walks backwards so removing an item does not shift the ones still to
                            // visit. Items with status "0" are dropped after their date is
                            // counted, and an item whose date does not parse is skipped, status
                            // check included.
                            for (int index = getHolidaysList().size() - 1; index >= 0; index--) {
                                try {
                                    Date currentDate = AppConstants.defaultDateTimeFormat.parse(getHolidaysList().get(index).getUpdatedDate());
                                    // Using !before lets an equal date replace the current one, so
                                    // the result is the newest updated date in the list.
                                    if (holidayDate == null || !currentDate.before(holidayDate))
                                        holidayDate = currentDate;
                                    if (getHolidaysList().get(index).getStatus().equals("0")) {
                                        getHolidaysList().remove(index);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            for (int index = eventsOf(SyncManager.this).size() - 1; index >= 0; index--) {
                                try {
                                    Date currentDate = AppConstants.defaultDateTimeFormat.parse(eventsOf(SyncManager.this).get(index).getUpdatedDate());
                                    if (eventDate == null || !currentDate.before(eventDate))
                                        eventDate = currentDate;
                                    if (eventsOf(SyncManager.this).get(index).getStatus().equals("0")) {
                                        eventsOf(SyncManager.this).remove(index);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The stored times move only when at least one date parsed; otherwise
                            // the next request uses the same since-time again.
                            if (eventDate != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(eventDate);
                                session.setEventsUpdateDate(calendar.getTimeInMillis());
                            }
                            if (holidayDate != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(holidayDate);
                                session.setHolidayUpdateDate(calendar.getTimeInMillis());
                            }
                            saveSession();
                            // The callback runs after saving, so listeners read the merged lists
                            // from the session.
                            if (callback != null) callback.onSuccess();
                        } else {
                            if (callback != null) callback.onError("Invalid Response");
                        }
                    }

                    @Override
                    public void onFailure(Call<CalendarData> call, Throwable t) {
                        if (callback != null) callback.onError("" + t.getMessage());
                    }
                });
    }

    /**
     * The callback can fire twice: first at once with the cached meetings, then again after the
     * network reply. Teacher logins with id 1 get only their own meetings from the cache, with no
     * request.
     */
    public void getMeetings(int id, DataCallback<Collection<ClassMeeting>> callback) {
        Callback<ArrayList<ClassMeeting>> meetingsCallback = new Callback<ArrayList<ClassMeeting>>() {
            @Override
            public void onResponse(Call<ArrayList<ClassMeeting>> call, retrofit2.Response<ArrayList<ClassMeeting>> response) {
                if (response.body() != null) {
                    long date = 0;
                    for (ClassMeeting meeting : response.body()) {
                        // The request's since-time is tracked as the newest lastUpdated value in
                        // the reply.
                        long updatedTime = AppUtils.parseDate(meeting.getLastUpdated(), AppConstants.defaultDateTimeFormat).getTime();
                        date = Math.max(updatedTime, date);
                        // Status "0" deletes the meeting from the cache; any other status adds or
                        // replaces it under its meeting id.
                        if (!meeting.getStatus().equals("0")) {
                            session.getAllMeetings().put(meeting.getMeetingId(), meeting);
                        } else {
                            session.getAllMeetings().remove(meeting.getMeetingId());
                        }
                    }
                    // The stored time only moves forward, so an empty or older reply never rewinds
                    // it.
                    if (date > (session.docUpd.containsKey("meetings") ? session.docUpd.get("meetings") : 0)) {
                        session.docUpd.put("meetings", date);
                    }
                    saveSession();
                    if (callback != null) callback.onSuccess(session.getAllMeetings().values());
                } else {
                    if (callback != null) callback.onError(context.getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ClassMeeting>> call, Throwable t) {
                if (callback != null) callback.onError(t.getMessage());
            }
        };
        String lastUpdated = getLastUpdated("meetings");
        if (AppConstants.isTeacherLogin()) {
            if (id == 1) {
                if (callback != null) callback.onSuccess(session.getMyMeetings().values());
            } else {
                if (callback != null) callback.onSuccess(session.getAllMeetings().values());
                api.getFacultyMeetings(getSettings().getMainUser(), lastUpdated).enqueue(meetingsCallback);
            }
        } else {
            if (callback != null) callback.onSuccess(session.getAllMeetings().values());
            api.getMeetings(getSettings().getMainUser(), lastUpdated).enqueue(meetingsCallback);
        }
    }

    public void requestResetCode(String mainId, String deviceId, DataCallback<ApiResponse> callback) {
        // ObjectCallback reports the whole ApiResponse on success, or its error text when
        // getSuccess() is false.
        api.generateForgotPasswordCode(deviceId, mainId).enqueue(new ObjectCallback(this, callback));
    }

    public final void addReplies(ArrayList<LocalRecord> replies) {
        for (LocalRecord reply : replies) {
            // Replies are grouped under their parent id as a string, and the list for a new parent
            // is created on first use.
            ArrayList<LocalRecord> localReplies = session.feedbackReplies.get("" + reply.getParentId());
            if (localReplies == null) {
                localReplies = new ArrayList<>();
                session.feedbackReplies.put("" + reply.getParentId(), localReplies);
            }
            boolean isAdded = false;
            for (LocalRecord localReply : localReplies) {
                // A reply whose main id is already present, compared without case, is skipped, so
                // fetching the same replies twice adds no copies.
                if (reply.getMainId().equalsIgnoreCase(localReply.getMainId())) {
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded) {
                localReplies.add(reply);
            }
        }
        saveSession();
    }

    /**
     * Returns an empty list when both ids are empty; otherwise it merges the replies stored under
     * the main id and under the local id.
     */
    public final ArrayList<LocalRecord> listReplies(String mainId, String localId) {
        if (TextUtils.isEmpty(mainId) && TextUtils.isEmpty(localId))
            return new ArrayList<>();
        else {
            ArrayList<LocalRecord> replies = new ArrayList<>();
            ArrayList<LocalRecord> local = session.feedbackReplies.get(mainId);
            if (local != null) {
                replies.addAll(local);
            }
            if (session.feedbackReplies.get(localId) != null) {
                replies.addAll(session.feedbackReplies.get(localId));
            }
            if (replies.size() > 1) {
                // Sorted by created date-time strings, so the order is string order of that value.
                Collections.sort(replies, (o1, o2) -> o1.getCreatedDateTime().compareTo(o2.getCreatedDateTime()));
            }
            return replies;
        }
    }

    public void loadStudyMaterials(String classId, DataCallback<ArrayList<StudyMaterial>> callback) {
        // The result is not used; the request below sends the fixed earliest time, so every call
        // fetches the whole list and nothing is cached.
        getInstance().getLastUpdated(classId);
        api
                .getDocuments(classId, getInstance().getSettings().getToken(), "0000-00-00 00:00:00")
                .enqueue(new Callback<ArrayList<StudyMaterial>>() {
                    @Override
                    public void onResponse(Call<ArrayList<StudyMaterial>> call, retrofit2.Response<ArrayList<StudyMaterial>> response) {
                        if (response.body() != null) {
                            ArrayList<StudyMaterial> items = new ArrayList<>();
                            for (StudyMaterial material : response.body()) {
                                if (material.isActive()) {
                                    // Only active materials are passed on, each tagged with the
                                    // class id it was fetched for.
                                    material.setType(classId);
                                    items.add(material);
                                }
                            }
                            if (callback != null) callback.onSuccess(items);
                        } else {
                            if (callback != null) callback.onError(context.getString(R.string.error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<StudyMaterial>> call, Throwable t) {
                        if (callback != null) callback.onError(t.getMessage());
                    }
                });
    }

    public DownloadedFile getDownloadedFile(String url) {
        // The lookup key is the URL with every "/" removed, e.g. "a/b/c.pdf" becomes "abc.pdf";
        // addFileEntry must store getSanitizedUrl under the same form.
        return session.downloadedFiles.get(url.replaceAll("/",""));
    }

    public void addFileEntry(DownloadedFile entry) {
        // Changes memory only; the entry persists with the next saveSession.
        session.downloadedFiles.put(entry.getSanitizedUrl(), entry);
    }

    public static void notifySyncComplete(SyncManager syncManager) {
        // Saves first so the data is stored before the optional subjects request starts.
        syncManager.saveSession();
        fetchOptionalSubjects(syncManager);
    }

    /**
     * Asks for the videos changed since the last stored update; the callback gets every stored
     * lesson.
     */
    public void getVideoLessons(DataCallback<Collection<VideoLesson>> callback) {
        long millis = session.getVideosUpdateDate();
        // Uses defaultDateTimeFormat, while getLastUpdated uses defaultFormat for module times.
        String lastUpdated = millis == 0 ? "0000-00-00 00:00:00" : AppConstants.defaultDateTimeFormat.format(new Date(millis));
        // VideosCallback handles the reply and calls the callback.
        api.getVideos(lastUpdated).enqueue(new VideosCallback(this, callback));
    }
    /**
     * Receives either a result or an error message from one request; some methods, such as
     * getMeetings, call it more than once.
     */
    public interface DataCallback<T> {
        void onSuccess(T result);

        void onError(String errorMessage);
    }

    /**
     * Like DataCallback, but success carries no value.
     */
    public interface CompletionCallback {
        void onSuccess();

        void onError(String errorMessage);
    }

}
