/*
 * Lets the user pick a student from the class list cached in SyncManager and shows that student's
 * exam results, one tab per exam. Spinner changes go to ResultStudentListener. loadResults fetches
 * results for the static studentId, which this class never assigns, so it must be set before
 * loadResults runs. Each exam's result data is a JSON array string that is parsed into
 * SubjectResult objects. populateTabs then builds one NutshellResultFragment per exam and toggles
 * the empty-state label.
 */
package com.fennevan.schoolgoa.Activities;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.listeners.ResultStudentListener;
import app.listeners.PermissionBaseActivity;
import app.adapters.TabsPagerAdapter;
import app.leave.ExamResult;
import app.leave.Student;
import app.leave.SubjectResult;
import app.fragments.NutshellResultFragment;
import app.download.SyncManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultActivity extends PermissionBaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Spinner studentSpinner;

    public TextView classLabel;
    public TextView rollNoLabel;
    public TextView noDataLabel;

    public int selectedPosition;

    /**
     * Static, so the value is shared by every instance and outlives the activity.
     */
    public static String studentId;
    public static String intentStudentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        viewPager = findViewById(R.id.viewpager_nutshell_result);
        tabLayout = (TabLayout) findViewById(R.id.tabs_nutshell_result);
        studentSpinner = findViewById(R.id.sp_student_result);

        classLabel = findViewById(R.id.tv_class_result);
        rollNoLabel = findViewById(R.id.tv_rollno_result);
        noDataLabel = findViewById(R.id.tv_no_data_ar);
        noDataLabel.setText(getString(R.string.no_s_added_yet, getString(R.string.result)));

        ArrayList<String> studentList = new ArrayList<>();

        // With no cached student list, the spinner is simply empty.
        if (SyncManager.getInstance().getClassStudents() != null) {
            for (int i=0;i< SyncManager.getInstance().getClassStudents().size();i++) {
                studentList.add(SyncManager.getInstance().getClassStudents().get(i).getFullName());
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ResultActivity.this,
                android.R.layout.simple_spinner_item, studentList);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        studentSpinner.setAdapter(arrayAdapter);

        studentSpinner.setOnItemSelectedListener(new ResultStudentListener(this));

        // Despite its name, this extra is used as a spinner position. It must be a numeric string,
        // or parseInt throws NumberFormatException.
        intentStudentId = getIntent().getStringExtra("studentId");
        if(intentStudentId!=null) {
            studentSpinner.setSelection(Integer.parseInt(intentStudentId));
        }

        requestPermissionsWithRationale(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.permission_for_photo);
    }

    public final void loadResults() {
        AppUtils.showProgress(ResultActivity.this, null);
        Call<ArrayList<ExamResult>> resultsCall = SyncManager.getInstance().api.getStudentResults(SyncManager.getInstance().getSettings().getToken(),
                studentId);

        resultsCall.enqueue(new Callback<ArrayList<ExamResult>>() {
            @Override
            public void onResponse(Call<ArrayList<ExamResult>> call, Response<ArrayList<ExamResult>> response) {
                // Progress is hidden before the body is checked. A null body, which Retrofit
                // returns for non-2xx responses, leaves the tabs as they were.
                AppUtils.hideProgress();
                ArrayList<ExamResult> examNames = response.body();
                if (examNames != null) {
                    try {
                        for (int i = 0; i < examNames.size(); i++) {
                            // Each element must carry all six keys, for example
                            // {"subject":"Maths","exam_marks":"42","max_marks":"50","grade":"A","subject_id":"3","show_grade":1}.
                            // One missing key throws JSONException, which aborts the whole parse
                            // and shows the error dialog instead of any tabs.
                            JSONArray resultList = new JSONArray(examNames.get(i).getResultData());

                            ArrayList<SubjectResult> examResultList = new ArrayList<>();

                            for (int j = 0; j < resultList.length(); j++) {
                                JSONObject object = resultList.getJSONObject(j);

                                SubjectResult result = new SubjectResult();

                                result.setExamMarks(object.getString("exam_marks"));
                                result.setGrade(object.getString("grade"));
                                result.setMaxMarks(object.getString("max_marks"));
                                result.setSubject(object.getString("subject"));
                                result.setSubjectId(object.getString("subject_id"));
                                result.setShowGrade(object.getInt("show_grade"));

                                examResultList.add(result);
                            }

                            examNames.get(i).setExamResultArrayList(examResultList);
                        }

                        // Tabs are built only after every exam has parsed, so the screen never
                        // shows a partly parsed set.
                        populateTabs(ResultActivity.this, viewPager, examNames);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showErrorDialog(ResultActivity.this, true);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ExamResult>> call, Throwable t) {
                AppUtils.hideProgress();
                AppUtils.showErrorDialog(ResultActivity.this, true);
            }
        });
    }

    /**
     * Builds a new adapter on every call, so a second load replaces the previous exam tabs
     * entirely.
     */
    public static void populateTabs(ResultActivity activity, ViewPager viewPager, ArrayList<ExamResult> examNames) {

        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(activity.getSupportFragmentManager());

        for(int i=0;i<examNames.size();i++) {
            Fragment fragment = new NutshellResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_DATA", examNames.get(i).getExamResultArrayList());
            fragment.setArguments(bundle);

            String title = examNames.get(i).getExamName();
            pagerAdapter.addFragment(fragment, title);
        }

        viewPager.setAdapter(pagerAdapter);

        // Called after setAdapter so the tabs are rebuilt from the new adapter's pages.
        activity.tabLayout.setupWithViewPager(viewPager);
        activity.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // An empty exam list gives a count of 0, which shows the "no results" label in place of
        // the tabs.
        activity.noDataLabel.setVisibility((pagerAdapter.getCount()>0) ? View.GONE : View.VISIBLE);
    }
}
