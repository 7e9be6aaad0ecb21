/*
 * One exam's result for a student mapped from JSON, with per-subject results kept as a raw string
 * in resultData. It also holds a separate list of SubjectResult objects, filled through a setter.
 */
package app.leave;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamResult {

    /**
     * Has no Gson annotations and starts null. The setter stores the given list itself, not a
     * copy.
     */
    public ArrayList<SubjectResult> examResultArrayList;

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("student_id")
    public String studentId;
    @Expose
    @SerializedName("exam_id")
    public String examId;
    @Expose
    @SerializedName("exam_name")
    public String examName;
    @Expose
    @SerializedName("result_data")
    public String resultData;
    @Expose
    @SerializedName("academic_id")
    public String academicId;
    @Expose
    @SerializedName("updated_date")
    public String updatedDate;


    public void setExamResultArrayList(ArrayList<SubjectResult> examResultArrayList){
        this.examResultArrayList = examResultArrayList;
    }

    public ArrayList<SubjectResult> getExamResultArrayList(){
        return examResultArrayList;
    }

    public String getResultData() {
        return resultData;
    }

    public String getExamName() {
        return examName;
    }


}
