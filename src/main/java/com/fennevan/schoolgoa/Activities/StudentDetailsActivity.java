/*
 * Shows one student from the class-student list held by SyncManager, chosen by the "position"
 * extra, and opens that student's feature screens. onCreate looks up the student's class id among
 * the synced classes to get the class name, then searches that class's sections for the section
 * name, and fills the three text views. onClick sends each of the five buttons through a
 * per-feature count from SyncManager: a count of zero shows a toast, and any other count starts
 * the matching activity. Every later lookup reuses the same position, so the student list must
 * keep its order while this screen is open.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevan.school.teachers.R;

import app.download.AppConstants;
import app.download.SyncManager;

import androidx.appcompat.app.AppCompatActivity;

import mehdi.sakout.fancybuttons.FancyButton;

public class StudentDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView nameText,classText,rollNoText;
    public FancyButton assignmentButton,examButton,attendanceButton,resultButton,homeworkButton;
    public int position;
    public String className,sectionName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Student Details");
        nameText=findViewById(R.id.tv_student_name_student_details);
        classText=findViewById(R.id.tv_class_student_details);
        rollNoText=findViewById(R.id.tv_roll_no_student_details);
        assignmentButton=findViewById(R.id.tv_assignment_student_details);
        examButton=findViewById(R.id.tv_exam_student_details);
        attendanceButton=findViewById(R.id.tv_attendance_student_details);
        resultButton=findViewById(R.id.tv_result_student_details);
        homeworkButton=findViewById(R.id.tv_homework_student_details);
        homeworkButton.setOnClickListener(this);
        resultButton.setOnClickListener(this);
        attendanceButton.setOnClickListener(this);
        examButton.setOnClickListener(this);
        assignmentButton.setOnClickListener(this);
        getIntent().getStringExtra("rollno");
        // Defaults to 0 when the extra is absent, so the first student is shown; an index past the
        // end of the student list throws on the lookups below.
        position=getIntent().getIntExtra("position",0);
        // The outer loop finds the class whose id equals the student's class id, and the inner
        // loop scans only that class's sections. A later match overwrites an earlier one, and with
        // no match the name fields stay null.
        for(int j=0;j<SyncManager.getInstance().getClasses().size();j++){
            if(SyncManager.getInstance().getClasses().get(j).getId().equals(SyncManager.getInstance().getClassStudents().get(position).getClassesId())) {
                className=SyncManager.getInstance().getClasses().get(j).getName();
                for(int k=0;k<SyncManager.getInstance().getClasses().get(j).getSection().size();k++){
                    if( SyncManager.getInstance().getClasses().get(j).getSection().get(k).getSectionId().equals( SyncManager.getInstance().getClassStudents().get(position).getSectionId()))
                        sectionName=SyncManager.getInstance().getClasses().get(j).getSection().get(k).getSectionName();
                }

            }
        }
        nameText.setText(SyncManager.getInstance().getClassStudents().get(position).getFullName());
        rollNoText.setText(SyncManager.getInstance().getClassStudents().get(position).getRollNo());
        // Class and section are joined by one space, e.g. "Grade 5" and "A" give "Grade 5 A"; a
        // null part is printed as the text null by string concatenation.
        classText.setText(className+" "+sectionName);

    }

    @Override
    public void onClick(View view) {
        // View does not override equals, so these checks compare the clicked view with each stored
        // button by identity.
        if(view.equals(assignmentButton)){
            // Only a count of exactly zero blocks the screen; any other value, negative included,
            // lets it open.
            if(SyncManager.getInstance().getCount("WF_ASSIGNMENTS")!=0) {
                Intent assignmentIntent = new Intent(StudentDetailsActivity.this, AssignmentActivity.class);
                assignmentIntent.putExtra("studentId", SyncManager.getInstance().getClassStudents().get(position).getClassesId());
                startActivity(assignmentIntent);}
            else Toast.makeText(StudentDetailsActivity.this,"This feature not available",Toast.LENGTH_LONG).show();
        }
        else if(view.equals(examButton)){
            if(SyncManager.getInstance().getCount("WF_EXAM_ROUTINE")!=0)
            startActivity(new Intent(StudentDetailsActivity.this,ExamRoutineActivity.class));
            else Toast.makeText(StudentDetailsActivity.this,"This feature not available",Toast.LENGTH_LONG).show();
        }
        else if(view.equals(attendanceButton)){
            if(SyncManager.getInstance().getCount("WF_ATTENDANCE")!=0) {
                AppConstants.isFeatureEnabled();
                Intent attendanceIntent;
                attendanceIntent = new Intent(StudentDetailsActivity.this, AttendanceActivity.class);
                // The position travels as text, e.g. position 3 becomes "3", so the receiving
                // screen gets the list index rather than a field of the student record.
                attendanceIntent.putExtra("studentId", "" + position);
                startActivity(attendanceIntent);
            }
            else Toast.makeText(StudentDetailsActivity.this,"This feature not available",Toast.LENGTH_LONG).show();
        }
        else if(view.equals(resultButton)){
            if(SyncManager.getInstance().getCount("WF_RESULT")!=0) {
                Intent resultIntent = new Intent(StudentDetailsActivity.this, ResultActivity.class);
                resultIntent.putExtra("studentId", "" + position);
                startActivity(resultIntent);
            }
            else Toast.makeText(StudentDetailsActivity.this,"This feature not available",Toast.LENGTH_LONG).show();
        }
        else if(view.equals(homeworkButton)){
            if(SyncManager.getInstance().getCount("WF_HOMEWORK")!=0) {
                Intent homeworkIntent = new Intent(StudentDetailsActivity.this, HomeworkActivity.class);
                homeworkIntent.putExtra("studentId", "" + position);
                startActivity(homeworkIntent);
            }
            else Toast.makeText(StudentDetailsActivity.this,"This feature not available",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen; the item is still passed to the superclass
        // afterwards.
        if(item.getItemId()== android.R.id.home){
            Log.d("","home pressed");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
