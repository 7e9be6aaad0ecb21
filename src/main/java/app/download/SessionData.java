/*
 * Holds one user's session state in memory: login and school data, class, student and subject
 * lookups, and lists and maps for syllabus, assignments, exam routines, notices, events, videos
 * and meetings. It also keeps per-module update times and push-token flags. The constructor
 * creates every collection empty except the two subject maps, which, like schoolCodeData, stay
 * null until set. Getters hand out the live collections, so changes made by callers act on this
 * object's state. Some methods merge rather than replace: updateFrDate only moves forward,
 * mergeModuleNotifyData updates counts in place, and updateVideos adds or removes lessons by
 * status.
 */
package app.download;

import android.text.TextUtils;

import app.dialogs.AppUtils;
import app.leave.Assignment;
import app.leave.ClassMeeting;
import app.leave.ClassRoom;
import app.leave.ClassSlot;
import app.leave.Circular;
import app.leave.DownloadedFile;
import app.leave.Event;
import app.leave.ExamResult;
import app.leave.Gallery;
import app.leave.Homework;
import app.leave.LocalRecord;
import app.leave.NotificationResult;
import app.leave.NotifyCount;
import app.leave.SchoolProfile;
import app.leave.ServerInfo;
import app.leave.Student;
import app.leave.Subject;
import app.leave.Subject2;
import app.leave.Syllabus;
import app.leave.UserSession;
import app.leave.VideoCollection;
import app.leave.VideoLesson;
import app.leave.AttendanceRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SessionData {
    /**
     * userLoginData and schoolData start as fresh objects rather than null.
     */
    public UserSession userLoginData;
    public SchoolProfile schoolData;
    public HashMap<String, ClassRoom> classesSchoolData;
    public ArrayList<Student> studentArrayList;
    public ArrayList<Syllabus> syllabusArrayList;
    public HashMap<String, Subject2> subjectsList;
    public HashMap<String, Subject> optionalSubjectsList;
    public ArrayList<ClassRoom> classListSpinner;
    public ArrayList<String> classIdList;
    public ArrayList<Event> eventHolidaysList;
    public ArrayList<Assignment> assignmentsList;
    public HashMap<String, DownloadedFile> SyllabusMap;
    public HashMap<String, DownloadedFile> AssignmentMap;
    public ArrayList<Homework> homeworkData;
    public ArrayList<Circular> examRoutineArrayList;
    public HashMap<String, DownloadedFile> examRoutineMap;
    public ArrayList<Gallery> albumArrayList;
    public ArrayList<NotificationResult> noticeArrayList;
    /**
     * Holds untyped entries, so readers must cast each element.
     */
    public ArrayList<Object> teacherClassSectionArrayList;
    public ArrayList<Student> studentTeacherArrayList;
    public ArrayList<ClassSlot> lectures;
    public HashMap<String, DownloadedFile> downloadedFiles;
    public ArrayList<LocalRecord> feedbacks;
    public HashMap<String, ArrayList<LocalRecord>> feedbackReplies;
    public HashMap<String, ArrayList<NotificationResult>> noticeMonthHashMap;
    /**
     * Both start true, and no method in this class changes them.
     */
    public boolean isSchoolDetatilsFirstTime, isDashboardFirstTime;
    /**
     * All of these start at 0: the constructor sets four explicitly and the rest rely on Java's
     * default.
     */
    public long assignmentUpdatedDate, syllabusUpdatedDate, examRoutineUpdatedDate,
            noticeUpdatedDate, eventsUpdateDate, holidayUpdateDate, videossUpdateDate;
    public ArrayList<Event> holidaysList, eventsList;
    public String fcmToken;
    public boolean isTokenSynced;
    public int notificationCounter;
    public ArrayList<ExamResult> resultsList;
    public HashMap<String, VideoLesson> videoData;
    public ServerInfo schoolCodeData;
    /**
     * Starts true, so hasValidSchoolCode turns on schoolCodeData alone until this is set to false.
     */
    public boolean isSavedTokenVerified;
    public ArrayList<AttendanceRecord> attendanceSaveData;
    public HashMap<String, NotifyCount> moduleNotifyData;
    /**
     * Milliseconds since the epoch, since it goes straight into new Date; 0 means no date yet.
     */
    public long frDate;
    public HashMap<String, Long> docUpd;
    public HashMap<String, ClassMeeting> myMtngs, allMtngs;
    /**
     * Built at declaration; no method in this class reads or writes it.
     */
    public HashMap<String, String> vimeoUrls = new HashMap<>();

    public SessionData() {
        userLoginData = new UserSession();
        schoolData = new SchoolProfile();
        classesSchoolData = new HashMap<>();
        studentArrayList = new ArrayList<>();
        syllabusArrayList = new ArrayList<>();
        classListSpinner = new ArrayList<>();
        classIdList = new ArrayList<>();
        eventHolidaysList = new ArrayList<>();
        assignmentsList = new ArrayList<>();
        SyllabusMap = new HashMap<>();
        AssignmentMap = new HashMap<>();
        homeworkData = new ArrayList<>();
        examRoutineArrayList = new ArrayList<>();
        examRoutineMap = new HashMap<>();
        albumArrayList = new ArrayList<>();
        noticeArrayList = new ArrayList<>();
        teacherClassSectionArrayList = new ArrayList<>();
        studentTeacherArrayList = new ArrayList<>();
        lectures = new ArrayList<>();
        downloadedFiles = new HashMap<>();
        feedbacks = new ArrayList<>();
        feedbackReplies = new HashMap<>();
        noticeMonthHashMap = new HashMap<>();
        isSchoolDetatilsFirstTime = true;
        isDashboardFirstTime = true;

        assignmentUpdatedDate = 0;
        syllabusUpdatedDate = 0;
        examRoutineUpdatedDate = 0;
        noticeUpdatedDate = 0;
        frDate = 0;

        holidaysList = new ArrayList<>();
        eventsList = new ArrayList<>();
        // setFcmToken does not touch isTokenSynced, so callers must clear the synced flag
        // themselves when the token changes.
        fcmToken = "";
        isTokenSynced = false;
        notificationCounter = 0;
        resultsList = new ArrayList<>();
        attendanceSaveData = new ArrayList<>();

        videoData = new HashMap<>();
        // While this is null, hasValidSchoolCode returns false.
        schoolCodeData = null;
        isSavedTokenVerified = true;
        moduleNotifyData = new HashMap<>();
        docUpd = new HashMap<>();
        myMtngs = new HashMap<>();
        allMtngs = new HashMap<>();
    }

    public SchoolProfile getSchoolData() {
        return schoolData;
    }

    public ArrayList<Student> getStudents() {
        return studentArrayList;
    }

    public ArrayList<Student> getStudentTeachers() {
        return studentTeacherArrayList;
    }

    public HashMap<String, Subject2> getSubjects() {
        // May return null, since the constructor never creates this map.
        return subjectsList;
    }

    public ArrayList<Syllabus> getSyllabusList() {
        return syllabusArrayList;
    }

    public HashMap<String, DownloadedFile> getSyllabusMap() {
        return SyllabusMap;
    }

    public UserSession getUserLoginData() {
        return userLoginData;
    }

    public Collection<VideoLesson> getVideos() {
        // values() is a live view, so later updateVideos calls change what an earlier caller sees.
        return videoData.values();
    }

    public long getVideosUpdateDate() {
        return videossUpdateDate;
    }

    public boolean hasValidSchoolCode() {
        // The null test comes first and guards the calls after it. A code with an empty URL, an
        // unverified saved token or non-server data fails.
        return schoolCodeData != null && !TextUtils.isEmpty(schoolCodeData.getUrlWithSlash()) &&
                isSavedTokenVerified && schoolCodeData.isServerData();
    }

    public boolean isTokenSynced() {
        return isTokenSynced;
    }

    public void setFcmToken(String value) {
        fcmToken = value;
    }

    public HashMap<String, ClassMeeting> getAllMeetings() {
        return allMtngs;
    }

    public void setNoticeUpdatedDate(long date) {
        noticeUpdatedDate = date;
    }

    public long getAssignmentUpdatedDate() {
        return assignmentUpdatedDate;
    }

    public ArrayList<Assignment> getAssignmentsList() {
        return assignmentsList;
    }

    /**
     * Setters replace the reference, so collections fetched earlier through getters keep pointing
     * at the old object.
     */
    public void setSyllabusArrayList(ArrayList<Syllabus> syllabusArrayList) {
        this.syllabusArrayList = syllabusArrayList;
    }

    public ArrayList<ClassRoom> getClassListSpinner() {
        return classListSpinner;
    }

    public HashMap<String, ClassRoom> getClassesSchoolData() {
        return classesSchoolData;
    }

    public ArrayList<Event> getEventsList() {
        return eventsList;
    }

    public long getEventsUpdateDate() {
        return eventsUpdateDate;
    }

    public ArrayList<Circular> getExamRoutineList() {
        return examRoutineArrayList;
    }

    public HashMap<String, DownloadedFile> getExamRoutineMap() {
        return examRoutineMap;
    }

    public long getExamRoutineUpdatedDate() {
        return examRoutineUpdatedDate;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public String getFrDateString() {
        // Zero gives a fixed all-zero timestamp text instead of formatting the epoch.
        return frDate == 0 ? "0000-00-00 00:00:00" : AppUtils.formatDate(new Date(frDate),
                AppConstants.dateTimeFormat);
    }

    public long getHolidayUpdateDate() {
        return holidayUpdateDate;
    }

    public ArrayList<Event> getHolidaysList() {
        return holidaysList;
    }

    public ArrayList<Homework> getHomeworkData() {
        return homeworkData;
    }

    public ArrayList<ClassSlot> getLectures() {
        return lectures;
    }

    public HashMap<String, NotifyCount> getModuleNotifyData() {
        return moduleNotifyData;
    }

    public HashMap<String, ClassMeeting> getMyMeetings() {
        return myMtngs;
    }

    public ArrayList<NotificationResult> getNoticeList() {
        return noticeArrayList;
    }

    public HashMap<String, ArrayList<NotificationResult>> getNoticeMonthMap() {
        return noticeMonthHashMap;
    }

    public long getNoticeUpdatedDate() {
        return noticeUpdatedDate;
    }

    public HashMap<String, Subject> getOptionalSubjectsList() {
        return optionalSubjectsList;
    }

    public ServerInfo getSchoolCodeData() {
        return schoolCodeData;
    }

    public ArrayList<Gallery> getAlbumList() {
        return albumArrayList;
    }

    public void setTokenSynced(boolean value) {
        isTokenSynced = value;
    }

    public void setExamRoutineList(ArrayList<Circular> list) {
        examRoutineArrayList = list;
    }

    public void setSubjectsList(HashMap<String, Subject2> list) {
        subjectsList = list;
    }

    public void setStudentTeacherList(ArrayList<Student> list) {
        studentTeacherArrayList = list;
    }

    public ArrayList<AttendanceRecord> getAttendanceSaveData() {
        return attendanceSaveData;
    }

    public void setAssignmentsList(ArrayList<Assignment> assignmentsList) {
        this.assignmentsList = assignmentsList;
    }

    public void setClassListSpinner(ArrayList<ClassRoom> classListSpinner) {
        this.classListSpinner = classListSpinner;
    }

    public HashMap<String, DownloadedFile> getAssignmentMap() {
        return AssignmentMap;
    }

    public void setLectures(ArrayList<ClassSlot> list) {
        lectures = list;
    }

    public void setClassesSchoolData(HashMap<String, ClassRoom> list) {
        classesSchoolData = list;
    }

    public void setHolidayUpdateDate(long date) {
        holidayUpdateDate = date;
    }

    public void setOptionalSubjectsList(HashMap<String, Subject> optionalSubjectsList) {
        this.optionalSubjectsList = optionalSubjectsList;
    }

    public void setSchoolData(SchoolProfile schoolData) {
        this.schoolData = schoolData;
    }

    public void updateFrDate(String date) {
        // Keeps the largest time seen: with frDate at 5000, a parsed 3000 leaves it at 5000, while
        // 7000 raises it to 7000.
        long d = AppUtils.parseDate(date, AppConstants.dateTimeFormat).getTime();
        if (d > frDate) {
            frDate = d;
        }
    }

    public void setUserLoginData(UserSession data) {
        userLoginData = data;
    }

    public void setEventsUpdateDate(long date) {
        eventsUpdateDate = date;
    }

    public void setSchoolCodeData(ServerInfo data) {
        schoolCodeData = data;
    }

    /**
     * Known keys copy only the incoming count, as text, into the existing NotifyCount, and new
     * keys take the incoming object. If the current map is null, the given map is used as is. A
     * null argument fails on entrySet while a map exists.
     */
    public void mergeModuleNotifyData(HashMap<String, NotifyCount> map) {
        if (moduleNotifyData != null) {
            // Keys absent from the argument keep their old entries after the merge.
            for (Map.Entry<String, NotifyCount> item : map.entrySet()) {
                if (moduleNotifyData.containsKey(item.getKey())) {
                    // Concatenating with the empty string turns the count into text whatever its
                    // type.
                    moduleNotifyData.get(item.getKey()).setCount("" + item.getValue().getCount());
                } else {
                    moduleNotifyData.put(item.getKey(), item.getValue());
                }
            }
        } else {
            moduleNotifyData = map;
        }
    }

    public void setSavedTokenVerified(boolean value) {
        isSavedTokenVerified = value;
    }

    public void updateVideos(VideoCollection data) {
        // The update time is set before the loop, even when the collection holds no videos.
        videossUpdateDate = data.getLatestUpdateTime();
        for (VideoLesson video : data.getVideos()) {
            // A status of "0" drops the lesson by id. Any other status adds or replaces it, so the
            // last entry for an id in the collection decides.
            if (!video.getLessonStatus().equals("0")) {
                videoData.put(video.getLessonId(), video);
            } else {
                videoData.remove(video.getLessonId());
            }
        }
    }

}
