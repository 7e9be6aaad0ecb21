/*
 * Declares the Retrofit interface for the school server. Each method maps one endpoint and returns
 * an unexecuted Call that the caller enqueues or executes. Relative paths resolve against the base
 * URL of the Retrofit instance that creates the service, while the two methods with absolute URLs
 * go to those hosts directly. Many calls pass a token as the Authorization header, and list
 * fetches usually send an updated_date query so the server can filter by change time.
 */
package d.o.a.api;

import app.leave.ApiResponse;
import app.leave.SecureCodeResponse;
import app.leave.Assignment;
import app.leave.Attendance;
import app.leave.AuthToken;
import app.leave.CalendarData;
import app.leave.ClassMeeting;
import app.leave.ClassRoom;
import app.leave.StudyMaterial;
import app.leave.ExamResult;
import app.leave.Circular;
import app.leave.LocalRecord;
import app.leave.Gallery;
import app.leave.Homework;
import app.leave.HomeworkUploadResult;
import app.leave.LeaveRequest;
import app.leave.Leave;
import app.leave.OnlineClass;
import app.leave.NotificationResult;
import app.leave.AppConfig;
import app.leave.PlatformVersionInfo;
import app.leave.NotifyCount;
import app.leave.Routine;
import app.leave.SchoolProfile;
import app.leave.ServerInfo;
import app.leave.Student;
import app.leave.Subject;
import app.leave.Subject2;
import app.leave.Syllabus;
import app.leave.TeacherAccess;
import app.leave.UserSession;
import app.leave.VehicleLocation;
import app.leave.VideoCollection;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The type filter and a fixed updated_date are written into the path literal itself, so this
     * call takes no arguments. getLeaves sends the same updated_date without the type filter.
     */
    @GET("leave?type=pending&updated_date=0000-00-00")
    Call<ArrayList<Leave>> getPendingLeaves();

    @POST("zoom_meeting_create")
    Call<ClassMeeting> createZoomMeeting(@Body OnlineClass request);

    /**
     * The token object is serialized as the JSON body, and the reply is read as a String. That
     * needs a converter able to produce a String.
     */
    @POST("securemobiletoken")
    Call<String> verifyMobileToken(@Body AuthToken token, @Header("Authorization") String tkn);

    @GET("version")
    Call<PlatformVersionInfo> getVersion(@Header("Authorization") String tkn);

    @GET("faculty_meetings")
    Call<ArrayList<ClassMeeting>> getFacultyMeetings(@Query("teacher_id") String teacherId, @Query("updated_date") String updatedDate);

    @GET("classroutine")
    Call<Routine> getClassRoutine(@Query("updated_date") String updatedDate, @Query("class_id") String classId,
                               @Query("section_id") String sectionId);

    /**
     * With FormUrlEncoded, each Field becomes a form parameter in the body, while the
     * Authorization value still travels as a header.
     */
    @FormUrlEncoded
    @POST("secureverifycode")
    Call<SecureCodeResponse> verifySecureCode(@Field("main_user") String appId, @Field("role") String role, @Field("hsccode") String hsKey, @Header("Authorization") String tkn);

    @FormUrlEncoded
    @POST("add_leave")
    Call<LeaveRequest> addLeave(@Field("leave_type_id") String leaveTypeId, @Field("duration_id") String durationId,
                             @Field("start_date") String startDate, @Field("end_date") String endDate,
                             @Field("day_options") String dayOptions, @Field("reason") String reason);

    /**
     * Each named Part becomes one multipart section. The image part carries its own name and
     * filename inside MultipartBody.Part, which is why its annotation has no name.
     */
    @Multipart
    @POST("add_hmw_image")
    Call<HomeworkUploadResult> addHomeworkImage(@Header("Authorization") String tkn, @Part("class_id") RequestBody classId,
                                             @Part("section_id") RequestBody sectionId, @Part("subject_id") RequestBody subjectId,
                                             @Part("opt_subject_id") RequestBody optSubjectId, @Part("description") RequestBody desc,
                                             @Part("status") RequestBody status, @Part("created_date") RequestBody date,
                                             @Part("main_id") RequestBody mainId, @Part("due_date") RequestBody dueDate,
                                             @Part MultipartBody.Part image);

    /**
     * The whole map is sent as the request body, and the reply is parsed back into a map of the
     * same shape.
     */
    @POST("notify_count")
    Call<HashMap<String, NotifyCount>> updateNotifyCount(@Body HashMap<String, NotifyCount> counts);

    @GET("leave?updated_date=0000-00-00")
    Call<ArrayList<Leave>> getLeaves();

    @GET("fdbkreply")
    Call<ArrayList<LocalRecord>> getFeedbackReplies(@Query("updated_date") String updatedDate);

    @GET("list_meetings")
    Call<ArrayList<ClassMeeting>> getMeetings(@Query("parent_id") String parentId, @Query("updated_date") String updatedDate);

    @FormUrlEncoded
    @POST("frgt_auth_code")
    Call<ApiResponse> verifyForgotPasswordCode(@Field("tkn_code") String code, @Field("username") String username,
                                            @Field("mobile_no") String mobileNo);

    @GET("homework_list ")
    Call<ArrayList<Homework>> getHomeworkList(@Header("Authorization") String tkn, @Query("homework_startdate") String startDate,
                                           @Query("homework_enddate") String endDate, @Query("stu_id") String studentId);

    @FormUrlEncoded
    @POST("fdbk_add")
    Call<HashMap<String, Integer>> addFeedback(@Field("feedback") String feedback);

    @FormUrlEncoded
    @POST("frgt_generate_code")
    Call<ApiResponse> generateForgotPasswordCode(@Field("username") String username, @Field("mobile_no") String mobileNo);

    /**
     * Path substitutes documentType into the URL, with Retrofit URL-encoding it, so one method
     * serves several document endpoints that share the StudyMaterial shape.
     */
    @GET("{document_type}")
    Call<ArrayList<StudyMaterial>> getDocuments(@Path("document_type") String documentType, @Header("Authorization") String tkn,
                                        @Query("updated_date") String updatedDate);

    @GET("attendance_by_month")
    Call<ArrayList<Attendance>> getAttendances(@Header("Authorization") String tkn, @Query("month") String month, @Query("year") String year, @Query("student_id") String studentId);

    @GET("permissions")
    Call<AppConfig> getPermissions(@Header("Authorization") String tkn);

    /**
     * Credentials travel only as form fields here; no Authorization header is sent.
     */
    @FormUrlEncoded
    @POST("secureauthuser")
    Call<UserSession> authenticateUser(@Field("secure_uname") String username, @Field("secure_pass") String password);

    /**
     * An absolute URL bypasses the base URL, so this works before any school server is known. It
     * sends the school code and license key as query parameters.
     */
    @GET("https://school-app.example/sms/dataapp.php")
    Call<ServerInfo> getSchoolData(@Query("school_code") String schoolCode, @Header("Authorization") String tkn, @Query("license_key") String appId);

    @GET("hs_teacher_access")
    Call<TeacherAccess> getTeacherAccess(@Header("Authorization") String tkn);

    @GET("syllabus")
    Call<ArrayList<Syllabus>> getSyllabus(@Header("Authorization") String tkn, @Query("updated_date") String updatedDate);

    @GET("subjects")
    Call<ArrayList<Subject2>> getSubjects(@Header("Authorization") String tkn);

    /**
     * Also absolute, on a different host from the school server. The reply is wrapped in the
     * generic ApiResponse with a VehicleLocation payload.
     */
    @GET("http://loconav.com/api/v3/device/details")
    Call<ApiResponse<VehicleLocation>> getVehicleDetails(@Query("vehicle_number") String vehicleNumber, @Header("Authorization") String tkn);

    @GET("videos")
    Call<VideoCollection> getVideos(@Query("updated_date") String updatedDate);

    @FormUrlEncoded
    @POST("reset_password")
    Call<ApiResponse<HashMap<String, String>>> resetPassword(@Field("new_password") String newPassword, @Field("user_id") String userId);

    /**
     * LeaveDetailDialog calls this with the leave's user id through MapCallback. It looks up the
     * returned map first by leave type name and then by leave type.
     */
    @GET("leave_balance")
    Call<ApiResponse<HashMap<String, String>>> getLeaveBalance(@Query("user_id") String userId);

    @GET("assignments")
    Call<ArrayList<Assignment>> getAssignments(@Header("Authorization") String tkn, @Query("updated_date") String updatedDate);

    @GET("optional_subject")
    Call<ArrayList<Subject>> getOptionalSubjects(@Header("Authorization") String tkn);

    /**
     * All attendance data goes as one string in a single form field, and the reply is a map of
     * string keys to integers.
     */
    @FormUrlEncoded
    @POST("add_attendance")
    Call<HashMap<String, Integer>> addAttendance(@Header("Authorization") String tkn, @Field("attendance") String attendance);

    /**
     * Classes come back as a map keyed by string, not as a list.
     */
    @GET("schoolclasses")
    Call<HashMap<String, ClassRoom>> getSchoolClasses(@Header("Authorization") String tkn);

    @GET("classstudents")
    Call<ArrayList<Student>> getClassStudents(@Header("Authorization") String tkn, @Query("updated_date") String updatedDate);

    /**
     * Deletion is requested with a GET and the meeting id in the query.
     */
    @GET("delete_zoom_meeting")
    Call<ApiResponse> deleteZoomMeeting(@Query("meeting_id") String meetingId);

    @GET("examroutine")
    Call<ArrayList<Circular>> getExamRoutine(@Header("Authorization") String tkn, @Query("updated_date") String updatedDate);

    @GET("schooldetails")
    Call<SchoolProfile> getSchoolDetails(@Header("Authorization") String tkn);

    /**
     * Used by LeaveDetailDialog.submitDecision with the status "approved", "rejected" or
     * "cancelled". LeaveUpdateCallback handles the reply.
     */
    @FormUrlEncoded
    @POST("add_leave")
    Call<ApiResponse> updateLeaveStatus(@Field("id") String leaveId, @Field("status_code") String statusCode);

    @GET("gallery")
    Call<ArrayList<Gallery>> getGallery(@Header("Authorization") String tkn, @Query("updated_date") String updatedDate);

    @GET("eventholidays")
    Call<CalendarData> getEventHolidays(@Header("Authorization") String tkn, @Query("updated_date") String updatedDate);

    @FormUrlEncoded
    @POST("hs_add_attendance")
    Call<HashMap<String, Integer>> addHsAttendance(@Header("Authorization") String tkn, @Field("attendance") String attendance);

    @GET("studrslts")
    Call<ArrayList<ExamResult>> getStudentResults(@Header("Authorization") String tkn, @Query("stdid") String studentId);

    @GET("notices_list")
    Call<ArrayList<NotificationResult>> getNotices(@Header("Authorization") String tkn, @Query("updated_date") String updatedDate);
}
