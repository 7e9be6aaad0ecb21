package d.o.a.api;

import app.leave.ApiResponse;
import app.leave.ApiResponse2;
import app.leave.Assignment;
import app.leave.Attendance;
import app.leave.AuthToken;
import app.leave.CalendarData;
import app.leave.ClassMeeting;
import app.leave.ClassRoom;
import app.leave.Document;
import app.leave.ExamResult;
import app.leave.ExamRoutine;
import app.leave.FeedbackReply;
import app.leave.Gallery;
import app.leave.Homework;
import app.leave.HomeworkUploadResult;
import app.leave.LeaveRequest;
import app.leave.LeaveRequest2;
import app.leave.MeetingRequest;
import app.leave.Notice;
import app.leave.OptionalSubject;
import app.leave.Permissions;
import app.leave.PlatformVersionInfo;
import app.leave.RetryCounter;
import app.leave.Routine;
import app.leave.SchoolProfile;
import app.leave.ServerInfo;
import app.leave.Student;
import app.leave.Subject;
import app.leave.Syllabus;
import app.leave.TeacherAccess;
import app.leave.UserSession;
import app.leave.VehicleLocation;
import app.leave.VideoCollection;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import q.b;
import q.l0.c;
import q.l0.e_2;
import q.l0.f_2;
import q.l0.i_2;
import q.l0.k_2;
import q.l0.n_2;
import q.l0.p_2;
import q.l0.r;
import q.l0.s;

/**
 * Endpoint paths are relative to the client's base URL, except the two declared with a full URL,
 * which bypass it.
 */
public interface ApiService {

    /**
     * The all-zero updated date in the query asks for pending leaves without a date filter from
     * the client side.
     */
    @f_2("leave?type=pending&updated_date=0000-00-00")
    b<ArrayList<LeaveRequest2>> getPendingLeaves();

    @n_2("zoom_meeting_create")
    b<ClassMeeting> createZoomMeeting(@q.l0.a MeetingRequest request);

    /**
     * The token is passed per call in the Authorization header rather than added globally.
     */
    @n_2("securemobiletoken")
    b<String> verifyMobileToken(@q.l0.a AuthToken token, @i_2("Authorization") String tkn);

    @f_2("version")
    b<PlatformVersionInfo> getVersion(@i_2("Authorization") String tkn);

    @f_2("faculty_meetings")
    b<ArrayList<ClassMeeting>> getFacultyMeetings(@s("teacher_id") String teacherId, @s("updated_date") String updatedDate);

    @f_2("classroutine")
    b<Routine> getClassRoutine(@s("updated_date") String updatedDate, @s("class_id") String classId,
                               @s("section_id") String sectionId);

    @e_2
    @n_2("secureverifycode")
    b<ApiResponse2> verifySecureCode(@c("main_user") String appId, @c("role") String role, @c("hsccode") String hsKey, @i_2("Authorization") String tkn);

    @e_2
    @n_2("add_leave")
    b<LeaveRequest> addLeave(@c("leave_type_id") String leaveTypeId, @c("duration_id") String durationId,
                             @c("start_date") String startDate, @c("end_date") String endDate,
                             @c("day_options") String dayOptions, @c("reason") String reason);

    @k_2
    @n_2("add_hmw_image")
    b<HomeworkUploadResult> addHomeworkImage(@i_2("Authorization") String tkn, @p_2("class_id") RequestBody classId,
                                             @p_2("section_id") RequestBody sectionId, @p_2("subject_id") RequestBody subjectId,
                                             @p_2("opt_subject_id") RequestBody optSubjectId, @p_2("description") RequestBody desc,
                                             @p_2("status") RequestBody status, @p_2("created_date") RequestBody date,
                                             @p_2("main_id") RequestBody mainId, @p_2("due_date") RequestBody dueDate,
                                             @p_2 MultipartBody.Part image);

    /**
     * Sends and receives counters keyed by name as a JSON body.
     */
    @n_2("notify_count")
    b<HashMap<String, RetryCounter>> updateNotifyCount(@q.l0.a HashMap<String, RetryCounter> retryCount);

    /**
     * Same endpoint as pending leaves but without the status filter.
     */
    @f_2("leave?updated_date=0000-00-00")
    b<ArrayList<LeaveRequest2>> getLeaves();

    @f_2("fdbkreply")
    b<ArrayList<FeedbackReply>> getFeedbackReplies(@s("updated_date") String updatedDate);

    @f_2("list_meetings")
    b<ArrayList<ClassMeeting>> getMeetings(@s("parent_id") String parentId, @s("updated_date") String updatedDate);

    @e_2
    @n_2("frgt_auth_code")
    b<ApiResponse> verifyForgotPasswordCode(@c("tkn_code") String code, @c("username") String username,
                                            @c("mobile_no") String mobileNo);

    /**
     * The path keeps a trailing space exactly as the server expects it; changing it changes the
     * request path.
     */
    @f_2("homework_list ")
    b<ArrayList<Homework>> getHomeworkList(@i_2("Authorization") String tkn, @s("homework_startdate") String startDate,
                                           @s("homework_enddate") String endDate, @s("stu_id") String studentId);

    @e_2
    @n_2("fdbk_add")
    b<HashMap<String, Integer>> addFeedback(@c("feedback") String feedback);

    @e_2
    @n_2("frgt_generate_code")
    b<ApiResponse> generateForgotPasswordCode(@c("username") String username, @c("mobile_no") String mobileNo);

    /**
     * The path segment is supplied by the caller, so one method serves several document lists.
     */
    @f_2("{document_type}")
    b<ArrayList<Document>> getDocuments(@r("document_type") String documentType, @i_2("Authorization") String tkn,
                                        @s("updated_date") String updatedDate);

    @f_2("attendance_by_month")
    b<ArrayList<Attendance>> getAttendances(@i_2("Authorization") String tkn, @s("month") String month, @s("year") String year, @s("student_id") String studentId);

    @f_2("permissions")
    b<Permissions> getPermissions(@i_2("Authorization") String tkn);

    @e_2
    @n_2("secureauthuser")
    b<UserSession> authenticateUser(@c("secure_uname") String username, @c("secure_pass") String password);

    /**
     * Full URL, so this request goes to a fixed host regardless of the configured base URL.
     */
    @f_2("https://school-app.example/sms/dataapp.php")
    b<ServerInfo> getSchoolData(@s("school_code") String schoolCode, @i_2("Authorization") String tkn, @s("license_key") String appId);

    @f_2("hs_teacher_access")
    b<TeacherAccess> getTeacherAccess(@i_2("Authorization") String tkn);

    @f_2("syllabus")
    b<ArrayList<Syllabus>> getSyllabus(@i_2("Authorization") String tkn, @s("updated_date") String updatedDate);

    @f_2("subjects")
    b<ArrayList<Subject>> getSubjects(@i_2("Authorization") String tkn);

    /**
     * Calls an external vehicle tracking service directly, with its own Authorization value.
     */
    @f_2("http://loconav.com/api/v3/device/details")
    b<ApiResponse<VehicleLocation>> getVehicleDetails(@s("vehicle_number") String vehicleNumber, @i_2("Authorization") String tkn);

    @f_2("videos")
    b<VideoCollection> getVideos(@s("updated_date") String updatedDate);

    @e_2
    @n_2("reset_password")
    b<ApiResponse<HashMap<String, String>>> resetPassword(@c("new_password") String newPassword, @c("user_id") String userId);

    @f_2("leave_balance")
    b<ApiResponse<HashMap<String, String>>> getLeaveBalance(@s("user_id") String userId);

    @f_2("assignments")
    b<ArrayList<Assignment>> getAssignments(@i_2("Authorization") String tkn, @s("updated_date") String updatedDate);

    @f_2("optional_subject")
    b<ArrayList<OptionalSubject>> getOptionalSubjects(@i_2("Authorization") String tkn);

    @e_2
    @n_2("add_attendance")
    b<HashMap<String, Integer>> addAttendance(@i_2("Authorization") String tkn, @c("attendance") String attendance);

    @f_2("schoolclasses")
    b<HashMap<String, ClassRoom>> getSchoolClasses(@i_2("Authorization") String tkn);

    @f_2("classstudents")
    b<ArrayList<Student>> getClassStudents(@i_2("Authorization") String tkn, @s("updated_date") String updatedDate);

    @f_2("delete_zoom_meeting")
    b<ApiResponse> deleteZoomMeeting(@s("meeting_id") String meetingId);

    @f_2("examroutine")
    b<ArrayList<ExamRoutine>> getExamRoutine(@i_2("Authorization") String tkn, @s("updated_date") String updatedDate);

    @f_2("schooldetails")
    b<SchoolProfile> getSchoolDetails(@i_2("Authorization") String tkn);

    /**
     * Posts to the same add_leave path as addLeave, but with only an id and status code, which
     * changes an existing leave's status.
     */
    @e_2
    @n_2("add_leave")
    b<ApiResponse> updateLeaveStatus(@c("id") String leaveId, @c("status_code") String statusCode);

    @f_2("gallery")
    b<ArrayList<Gallery>> getGallery(@i_2("Authorization") String tkn, @s("updated_date") String updatedDate);

    @f_2("eventholidays")
    b<CalendarData> getEventHolidays(@i_2("Authorization") String tkn, @s("updated_date") String updatedDate);

    @e_2
    @n_2("hs_add_attendance")
    b<HashMap<String, Integer>> addHsAttendance(@i_2("Authorization") String tkn, @c("attendance") String attendance);

    @f_2("studrslts")
    b<ArrayList<ExamResult>> getStudentResults(@i_2("Authorization") String tkn, @s("stdid") String studentId);

    @f_2("notices_list")
    b<ArrayList<Notice>> getNotices(@i_2("Authorization") String tkn, @s("updated_date") String updatedDate);
}
