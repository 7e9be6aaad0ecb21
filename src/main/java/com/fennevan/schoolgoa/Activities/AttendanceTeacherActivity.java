/*
 * Lets a teacher take attendance for one class section on a chosen date. When
 * AppConstants.hasActiveSubscription() is true, attendance is also per lecture slot, using a
 * lecture-wise layout with lecture and default-status spinners. onCreate builds the class list
 * from the synced class map, keeping accessible classes sorted by id, and wires the spinners, the
 * date picker and the save button. loadStudentsForSection looks in the session's save list for a
 * record with the same date, class, section and lecture. It shows an existing record with saving
 * turned off, or starts a new one, and fills the shared students list from the synced class
 * students. The save button writes each student's status into that record and appends it to the
 * session list as pending.
 */
package com.fennevan.schoolgoa.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.listeners.AttendanceTeacherClassListener;
import app.listeners.AttendanceTeacherSectionListener;
import app.listeners.AttendanceTeacherLectureListener;
import app.listeners.AttendanceTeacherRefreshListener;
import app.adapters.AttendanceAdapter;
import app.leave.AttendanceRecord;
import app.leave.ClassRoom;
import app.leave.ClassSection;
import app.leave.ClassSlot;
import app.leave.Student;
import app.download.AppConstants;
import app.download.SyncManager;
import app.dialogs.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceTeacherActivity extends AppCompatActivity {


    public RecyclerView attendanceList;
    public TextView dateText;
    public TextView noDataText;

    public AttendanceAdapter adapter;

    /**
     * Backs the adapter and holds the same Student objects as SyncManager's class students,
     * filtered to the chosen class and section, so a status set through either reference is seen
     * through both.
     */
    public ArrayList<Student> students=new ArrayList<>();

    /**
     * Set once in onCreate to today and used to seed the date picker. selectedMonth is 0-based, as
     * Calendar and DatePickerDialog use it.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    /**
     * The chosen day as text in dayMonthYearFormat. Saving and loadStudentsForSection parse it
     * back with that same format.
     */
    public String selectedDate="";

    public List<ClassRoom> classes=new ArrayList<>();
    public List<ClassSection> sections=new ArrayList<>();
    public List<ClassSlot> lectures=new ArrayList<>();
    public List<String> sectionNames=new ArrayList<>();

    public List<String> slotTypeNames=new ArrayList<>();

    /**
     * The record being shown: either one found in the session's save list or a fresh one. Saving
     * appends this same object to that list.
     */
    public AttendanceRecord currentAttendance;
    public ClassRoom selectedClass;
    public ClassSection selectedSection;
    public ClassSlot selectedLecture;
    public Button addButton;
    public Spinner classSpinner;
    public ArrayAdapter<String> sectionAdapter;
    public Spinner sectionSpinner,lectureSpinner,slotTypeSpinner;

    public ArrayList<String> classNames=new ArrayList<>(),
            lectureNames=new ArrayList<>();
    /**
     * Fixed in onCreate. It picks the layout, and whether the lecture spinners and lecture ids are
     * used.
     */
    public boolean lectureWise;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lectureWise=AppConstants.hasActiveSubscription();

        if(lectureWise){

            setContentView(R.layout.activity_attendance_teacher_lecture_wise);

        }else{

            setContentView(R.layout.activity_attendance_teacher);

        }

//----------------------setup toolbar---------------------------------------------
        Toolbar tb_teacher_attendance = findViewById(R.id.tb_teacher_attendance);
        setSupportActionBar(tb_teacher_attendance);
        getSupportActionBar().setCustomView(R.layout.custom_toolbar_layout);
        TextView toolbarTitle = getSupportActionBar().getCustomView().findViewById(R.id.tv_tb_title);
        toolbarTitle.setText(R.string.student_attendance);

        View img_back = getSupportActionBar().getCustomView().findViewById(R.id.img_back);
        // The custom toolbar's back image behaves like the system back button.
        img_back.setOnClickListener(view -> onBackPressed());
        // display options: show custom view
        getSupportActionBar().setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
//-------------------------------------------------------------------------------

//---------------------view initialization--------------------------------------------
        Button btnMarkAttendance = findViewById(R.id.btn_mark_attendance);
        dateText = findViewById(R.id.tv_date);
        noDataText = findViewById(R.id.tv_no_data_aat);
        classSpinner = findViewById(R.id.sp_class_attendance);
        sectionSpinner = findViewById(R.id.sp_section_attendance);
        lectureSpinner = findViewById(R.id.sp_lecture_attendance);
        slotTypeSpinner = findViewById(R.id.sp_slot_type_attendance);
        attendanceList=findViewById(R.id.rv_mark_attendance);

        LinearLayout ll_date=findViewById(R.id.ll_date_attendance);
        // Id 999 is the id onCreateDialog answers with the date picker.
        ll_date.setOnClickListener(view -> showDialog(999));
//-----------------------------------------------------------------------

        noDataText.setText(R.string.click_on_mark_attendance_button_to_start);

        // setup save button
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        addButton = actionBar.getCustomView().findViewById(R.id.btn_tb_add);
        addButton.setOnClickListener(view -> {
            // The confirmation text names the class and section, plus the lecture slot in
            // lecture-wise mode.
            String className=selectedClass.getName()+" "+selectedSection.getSectionName();

            AlertDialog alertDialog=AppUtils.showConfirmDialog(this,getString(R.string.confirm_attendance_save_message,
                    !lectureWise? className:
                            className+", "+selectedLecture.getSlotName()),R.string.confirm,
                    R.string.yes, (dialogInterface, which) -> {



                        //mark attendance
                        boolean isAtLeastOnePermanentAttendanceAdded = false;
                        if (selectedClass != null && selectedSection != null) {
                            currentAttendance.setClassId(selectedClass.getId());
                            currentAttendance.setSectionId(selectedSection.getSectionId());
                            if(lectureWise)
                            {

                                if(selectedLecture!=null) {
                                    currentAttendance.setLectureId(selectedLecture.getId());
                                }


                            }

                            // The picked day is converted from the display format to
                            // defaultDateFormat, the form stored on records and matched in
                            // loadStudentsForSection.
                            Date formattedDate=AppUtils
                                    .parseDate(selectedDate,AppConstants.dayMonthYearFormat);
                            String date= AppUtils.formatDate(formattedDate,AppConstants.defaultDateFormat);

                            currentAttendance.setAttendanceDate(date);


                            // The map is rebuilt from the current list and keyed by student id, so
                            // it holds only students of this class and section.
                            currentAttendance.getStudents().clear();

                            for (int i = 0; i < students.size(); i++) {

                                int selectedStatus = students.get(i).getAttendanceStatus();
                                currentAttendance.getStudents().put(students.get(i).getStudentId(), selectedStatus);

                                if(!isAtLeastOnePermanentAttendanceAdded){
                                    isAtLeastOnePermanentAttendanceAdded=selectedStatus!=2;
                                }

                            }
                        }

                        if (isAtLeastOnePermanentAttendanceAdded) {

                            // The record is appended to the session list as pending and the
                            // session is persisted. Later lookups find this same object there.
                            ArrayList<AttendanceRecord> attendanceRecordArrayList = SyncManager.getInstance().session.getAttendanceSaveData();
                            currentAttendance.setSyncStatus("pending");
                            attendanceRecordArrayList.add(currentAttendance);
                            SyncManager.getInstance().saveSession();

                            AppUtils.showConfirmDialog(this, getString(R.string.attendance_saved_successfully),
                                    R.string.success, R.string.ok, null, -1, null);

                            // Reloading now finds the stored record, so saving turns off and the
                            // button shows the record's sync status.
                            loadStudentsForSection();

                        } else {
                            AppUtils.showConfirmDialog(this, getString(R.string.add_valid_attendance),
                                    R.string.error, R.string.Ok, null, -1, null);
                        }


            },R.string.cancel, null);

            // Dialog buttons exist only once the dialog is shown, so the negative button is
            // recoloured in the show listener.
            alertDialog.setOnShowListener(dialogInterface -> {
                Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnNegative.setTextColor(getResources().getColor(R.color.cancel_red));
            });
            alertDialog.show();


        });
        // Saving stays off until loadStudentsForSection starts a new record and students are
        // available.
        addButton.setText(R.string.save);
        addButton.setEnabled(false);




        // Seeds the date with today and clears the still-empty list through setSelectedDate.
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        setSelectedDate(selectedYear, selectedMonth, selectedDay);

//rv_mark_attendance
        adapter = new AttendanceAdapter(students, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        attendanceList.setLayoutManager(layoutManager);
        attendanceList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        attendanceList.setAdapter(adapter);

        // Spinner backing lists start empty, so nothing is left over from an earlier onCreate on
        // this instance.
        classes.clear();
        classNames.clear();
        sections.clear();
        sectionNames.clear();


        //load classes
        Set<String> keys = SyncManager.getInstance().getClassMap().keySet();
        for (String record : keys) {

            ClassRoom classRoom = SyncManager.getInstance().getClassMap().get(record);


            // Classes with hasAccess 0 are left out.
            if(classRoom.getHasAccess()==0){

            }else{
                classes.add(classRoom);
            }
        }
        if(classes.size()>0){
            // Ids are compared as numbers, so "2" comes before "10". Every id must parse as an
            // integer.
            Collections.sort(classes, (class1, class2) -> {

                int id1=Integer.parseInt(class1.getId());
                int id2=Integer.parseInt(class2.getId());
                return id1-id2;

            });

            for (int i = 0; i < classes.size(); i++) classNames.add(classes.get(i).getName());

        }

        if(lectureWise){
            lectures.clear();
            lectureNames.clear();

            // Slots come from the session and are ordered by sort id for the lecture spinner.
            lectures.addAll(SyncManager.getInstance().session.getLectures());

            //sort slots
            if(lectures.size()>1){
                Collections.sort(lectures, (class1, class2) -> {

                    return class1.getSortId()-class2.getSortId();

                });



            }

            for (int i = 0; i < lectures.size(); i++) lectureNames.add(lectures.get((i)).getSlotName());

        }


        if(classes.size()>0){

            // The list is built only when the mark button is pressed. fetchStudents(false) here
            // only refreshes the stored students.
            btnMarkAttendance.setOnClickListener(v -> loadStudentsForSection());

            fetchStudents(false);
        }else{
            btnMarkAttendance.setEnabled(false);
        }

        // With no accessible class the screen has nothing to show, so dismissing the error closes
        // it.
        if (classes.size() <= 0)
            AppUtils.showDialogWithDismissListener(this, getString(R.string.no_classes_assigned_for_attendance),
                    R.string.error, R.string.ok, -1, dialogInterface -> finish());
        else {

            //init spinners
            ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, classNames);
            classAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
            classSpinner.setAdapter(classAdapter);
            classSpinner.setOnItemSelectedListener(new AttendanceTeacherClassListener(this));

            sectionAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, sectionNames);
            sectionAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
            sectionSpinner.setAdapter(sectionAdapter);
            sectionSpinner.setOnItemSelectedListener(new AttendanceTeacherSectionListener(this));

            if(lectureWise){

                //init lecture spinner
                ArrayAdapter<String>lectureAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, lectureNames);
                lectureAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
                lectureSpinner.setAdapter(lectureAdapter);
                lectureSpinner.setOnItemSelectedListener(new AttendanceTeacherLectureListener(this));
                lectureSpinner.setSelection(0);

                //init slot type spinner

                String[] types={getString(R.string.P),getString(R.string.A),getString(R.string.NA)};
                slotTypeNames.clear();

                Collections.addAll(slotTypeNames, types);
                ArrayAdapter<String>typeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, slotTypeNames);
                typeAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
                slotTypeSpinner.setAdapter(typeAdapter);
                slotTypeSpinner.setOnItemSelectedListener(new AttendanceTeacherRefreshListener(this));

                lectureSpinner.setSelection(0);

            }


            // Selects the first class, in id order.
            classSpinner.setSelection(0);
        }

    }


    /**
     * Fetches the teacher's students with the session token, replaces the session's student list
     * and persists it. With callAfterResponse set and a non-empty list, it then reruns
     * loadStudentsForSection. A missing body or a failure only shows the error dialog.
     */
    public final void fetchStudents(boolean callAfterResponse){


        AppUtils.showProgress(this,null);

        SyncManager.getInstance().api.getClassStudents(SyncManager.getInstance().
                getSettings().getToken(), "0000-00-00 00:00:00").enqueue(new Callback<ArrayList<Student>>() {
            @Override
            public void onResponse(Call<ArrayList<Student>> call, final Response<ArrayList<Student>> response) {
                AppUtils.hideProgress();

                // Saving stays disabled when the response has no body or no students.
                if(response.body()!=null){

                    SyncManager.getInstance().session.setStudentTeacherList(response.body());
                    SyncManager.getInstance().saveSession();

                    if(callAfterResponse && !response.body().isEmpty()) loadStudentsForSection();

                } else AppUtils.showErrorDialog(AttendanceTeacherActivity.this,true);


            }

            @Override
            public void onFailure(Call<ArrayList<Student>> call, Throwable t) {
                AppUtils.hideProgress();

                AppUtils.showErrorDialog(AttendanceTeacherActivity.this,true);

            }
        });
    }

    /**
     * Keeps the adapter's editing flag and the save button in step, so an existing record can be
     * neither edited nor saved.
     */
    public void setSaveEnabled(boolean enabled) {
        adapter.enabled = enabled;
        addButton.setEnabled(enabled);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Log.d("","home pressed");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 999) {
            DatePickerDialog datePickerDialog=new DatePickerDialog(this, dateListener, selectedYear, selectedMonth, selectedDay);
            // Caps the picker at the current moment, so future days cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            return datePickerDialog;
        }
        return super.onCreateDialog(id);
    }

    public DatePickerDialog.OnDateSetListener dateListener = (view, year, month, day) -> {


        // Changing the date clears the list, so the mark button must be pressed again for the new
        // day.
        setSelectedDate(year, month, day);
    };

    /**
     * Empties the shared list, tells the adapter if it already exists, and sets the no-data text's
     * visibility from the list size.
     */
    public void clearStudentList(){

        students.clear();
        if(adapter!=null)adapter.notifyDataSetChanged();

        if(students.size() > 0)noDataText.setVisibility(View.GONE);
        else noDataText.setVisibility(View.VISIBLE);

    }

    /**
     * Needs selectedSection set, and also reads selectedClass and, in lecture-wise mode,
     * selectedLecture. Finds or creates the record for the chosen date, rebuilds the students list
     * with each student's status, and sets the save button's state and text.
     */
    public final void loadStudentsForSection(){

        if(selectedSection==null){
            Toast.makeText(AttendanceTeacherActivity.this, R.string.select_valid_section, Toast.LENGTH_SHORT).show();
            return;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(AppUtils.parseDate(selectedDate,AppConstants.dayMonthYearFormat));

        String date= AppUtils.formatDate(cal.getTime(),AppConstants.defaultDateFormat);
        // Unpadded form, e.g. 2024-3-5 for 5 March 2024. Both this and date are passed to the
        // match check.
        String attendanceDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);

        ArrayList<AttendanceRecord> attendanceRecordArrayList;


        if(lectureWise){
            attendanceRecordArrayList=SyncManager.getInstance().session.getAttendanceSaveData();


             currentAttendance = null;

             String classId=selectedClass.getId();
             String sectionId=selectedSection.getSectionId();
             String lectureId=selectedLecture.getId();

            // The first matching record is used.
            for (AttendanceRecord record : attendanceRecordArrayList) {
                if (record.matchesWithLecture(date, attendanceDate, classId, sectionId, lectureId)) {
                    currentAttendance = record;
                    break;
                }
            }

        }else{
            attendanceRecordArrayList = SyncManager.getInstance().session.getAttendanceSaveData();

            currentAttendance = null;

            String classId=selectedClass.getId();
            String sectionId=selectedSection.getSectionId();
            for (AttendanceRecord record : attendanceRecordArrayList) {
                if (record.matches(date, attendanceDate, classId, sectionId)) {
                    currentAttendance = record;
                    break;
                }
            }

        }


        boolean isNew =false;

        // With no stored record, a new one starts for this class, section, date and, if one is
        // set, lecture.
        if (currentAttendance == null) {
            currentAttendance = new AttendanceRecord();
            currentAttendance.setClassId(selectedClass.getId());
            currentAttendance.setSectionId(selectedSection.getSectionId());
            currentAttendance.setAttendanceDate(date);

            if(selectedLecture!=null){
                currentAttendance.setLectureId(selectedLecture.getId());

            }

            addButton.setText(R.string.save);
            isNew = true;
            // When the student list is empty, the list is built and saving turned on only after
            // fetchStudents brings students.
            if (SyncManager.getInstance().getClassStudents().size() > 0) setSaveEnabled(true);
            else{

                fetchStudents(true);
            }

        } else {
            // An existing record is shown but not editable. The button text becomes its sync
            // status, such as "pending".
            setSaveEnabled(false);
            if (currentAttendance != null) addButton.setText(currentAttendance.getSyncStatus());
        }

        if (currentAttendance != null) {


            students.clear();

            // Keeps the synced students whose class and section ids equal the selected ones, and
            // gives each its stored status or the default.
            for (int i = 0; i < SyncManager.getInstance().getClassStudents().size(); i++){
                if(selectedClass.getId().equals(SyncManager.getInstance().getClassStudents().get(i).getClassesId())
                && selectedSection.getSectionId().equals(SyncManager.getInstance().getClassStudents().get(i).getSectionId())) {
                    students.add(SyncManager.getInstance().getClassStudents().get(i));
                    // students without a saved status default to present (1)
                    int studentAttendance =1;

                    if(currentAttendance.getStudents().containsKey(SyncManager.getInstance().getClassStudents().get(i).getStudentId())){
                        studentAttendance = (currentAttendance.getStudents().get(SyncManager.getInstance().getClassStudents().get(i).getStudentId()));
                    }

                    SyncManager.getInstance().getClassStudents().get(i).setAttendanceStatus(studentAttendance);
                }
            }

            // For a new record every student gets the default from the status spinner: position 0
            // gives 1, position 1 gives 0 and position 2 gives 2. When the spinner field is null
            // the default is 1; any other position, such as -1 with nothing selected, leaves -1.
            if(isNew) {

                int selectedType=0;

                if(slotTypeSpinner==null){

                }else{
                    selectedType=slotTypeSpinner.getSelectedItemPosition();
                }
                for(int i=0;i<students.size();i++){
                    students.get(i).setAttendanceStatus(-1);

                    if(selectedType==0){
                            students.get(i).setAttendanceStatus(1);
                    }else if(selectedType==1){
                            students.get(i).setAttendanceStatus(0);
                    }else if(selectedType==2){
                            students.get(i).setAttendanceStatus(2);
                    }
                }

            }
        } else {
            AppUtils.showConfirmDialog(this, getString(R.string.data_not_found), R.string.error, R.string.ok, null, -1, null);
        }

        adapter.notifyDataSetChanged();

        // The no-data text shows only when no student matched the class and section.
        if(students.size() > 0)noDataText.setVisibility(View.GONE);
        else noDataText.setVisibility(View.VISIBLE);





    }


    /**
     * Fills sections and sectionNames with the class's sections whose hasAccess is not 0, sorted
     * by numeric section id. sectionNames is the list behind sectionAdapter.
     */
    public void loadSectionsForClass(ClassRoom classRoom){

        sections.clear();
        sectionNames.clear();


        //sections
        for (ClassSection section:classRoom.getSection()) {


            if(section.getHasAccess()==0){

            }else{
                sections.add(section);
            }

        }

        if(sections.size()>0){
            Collections.sort(sections, (section1, section2) -> {
                int sectionId1=Integer.parseInt(section1.getSectionId());
                int sectionId2=Integer.parseInt(section2.getSectionId());

                return sectionId1-sectionId2;
            });

            for (int i = 0; i < sections.size(); i++) sectionNames.add(sections.get(i).getSectionName());

        }




    }

    /**
     * Month is 0-based, as from the date picker. Formats the day for display, shows it, and clears
     * the student list so the day must be loaded again.
     */
    public final void setSelectedDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);

        selectedDate=AppUtils.formatDate(cal.getTime(),AppConstants.dayMonthYearFormat);

        dateText.setText(selectedDate);

        clearStudentList();

    }





}
