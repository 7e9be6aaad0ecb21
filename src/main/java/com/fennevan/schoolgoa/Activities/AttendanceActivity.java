/*
 * Shows one student's monthly attendance on a Caldroid calendar, with present days green, absent
 * days red and holidays grey. loadAttendance fetches the shown month's records for a student, and
 * its callback hands them to updateCalendar. updateCalendar clears the calendar, recounts present
 * and absent days, and keeps the synced holidays that cross the 15th of the shown month and apply
 * to the selected student's class and section. It then expands multi-day holidays and paints each
 * day through markDay. The month and year fields come from the calendar's onChangeMonth, and both
 * the request and the holiday filter read them.
 */
package com.fennevan.schoolgoa.Activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fennevan.school.teachers.R;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import app.dialogs.AppUtils;
import app.listeners.AttendanceSpinnerListener;
import app.listeners.FullscreenBaseActivity;
import app.leave.Attendance;
import app.leave.Event;
import app.leave.Student;
import app.download.AppConstants;
import app.download.SyncManager;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceActivity extends FullscreenBaseActivity{

    public String studentId;
    /**
     * Starts true, so month changes the calendar reports before the first response arrives send no
     * request. Each response or failure sets it back to false.
     */
    public boolean loading=true;
    public Spinner studentSpinner;
    /**
     * Replaced as a whole on each successful response and read by updateCalendar. A failed request
     * repaints from whatever the list already held.
     */
    public ArrayList<Attendance> attendanceRecords=new ArrayList<>();
    /**
     * Rebuilt by every updateCalendar call from the events that pass its month, class and section
     * filters.
     */
    public ArrayList<Event> holidays=new ArrayList<>();
    public CaldroidFragment calendarFragment;

    /**
     * 1-based month and full year of the page shown in the calendar, set in onChangeMonth.
     * loadAttendance sends the year, and updateCalendar builds its mid-month reference date from
     * both.
     */
    public int month;
    public int year;

    /**
     * Recomputed by updateCalendar. holidayCount counts each day painted grey, so one holiday
     * spanning three days adds 3.
     */
    public int presentCount=0,
            absentCount=0,
            holidayCount=0;

    /**
     * Static, so one list is shared by all instances. Every markDay call appends its date, even
     * for an unknown type, and updateCalendar empties the list before repainting.
     */
    public static ArrayList<Date> markedDates=new ArrayList<>();



    /**
     * Shows the progress dialog and sends the request. The month is zero-padded to two digits,
     * e.g. 3 becomes "03" while 11 stays "11"; the year comes from the year field, not from a
     * parameter.
     */
    public final void loadAttendance(String studentId, int month){

        AppUtils.showProgress(this,null);
        loading=true;

        Log.d("AttendanceActivity","studentId : "+studentId);
        Log.d("AttendanceActivity","month : "+month);

        String monthString;
        if(month<10){
            monthString="0" + month;
        }else{
        monthString=month+"";
        }

        SyncManager.getInstance().api.getAttendances(SyncManager.getInstance().getSettings().getToken(),
                monthString,
                year+"",
                studentId).enqueue(new Callback<ArrayList<Attendance>>() {
            @Override
            public void onResponse(Call<ArrayList<Attendance>> call, final Response<ArrayList<Attendance>> response) {
                AppUtils.hideProgress();
                loading=false;

                // A response with no body leaves the old records and the calendar as they were.
                if(response.body()!=null){

                    attendanceRecords.clear();
                    attendanceRecords.addAll(response.body());

                    updateCalendar(AttendanceActivity.this);

                }

            }

            @Override
            public void onFailure(Call<ArrayList<Attendance>> call, Throwable t) {
                Log.d("AttendanceActivity","onFailure");
                loading=false;

                AppUtils.hideProgress();
                // Repaints from the records already held, so holidays still appear when the
                // request fails.
                updateCalendar(AttendanceActivity.this);

                AppUtils.showErrorDialog(AttendanceActivity.this,true);

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        // The extra is later parsed as an integer and used as a spinner position, so it must be
        // numeric text within the size of the class student list.
        studentId=getIntent().getStringExtra("studentId");

        studentSpinner=findViewById(R.id.sp_student_attendance);

        //init student spinner
        ArrayList<String> studentsList=new ArrayList<>();
        // Names are added in the order of getClassStudents, which lets getSelectedStudent map a
        // spinner position straight back to a Student.
        for(int i = 0; i< SyncManager.getInstance().getClassStudents().size(); i++) studentsList.add(
                SyncManager.getInstance().getClassStudents().get(i).getFullName());
        ArrayAdapter<String> studentsAdapter=new ArrayAdapter<>(this,R.layout.spinner_item,studentsList);
        studentsAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        studentSpinner.setAdapter(studentsAdapter);
        studentSpinner.setOnItemSelectedListener(new AttendanceSpinnerListener(this));

        if(studentId!=null){
            studentSpinner.setSelection(Integer.parseInt(studentId));
        }

        calendarFragment=new CaldroidFragment();
        Bundle args = new Bundle();
        Calendar currentCal = Calendar.getInstance();

        // Calendar.MONTH is 0-based, so March reads 2 and is passed as 3. onChangeMonth reports
        // the same 1-based form, which updateCalendar turns back with month-1.
        args.putInt("month", currentCal.get(Calendar.MONTH) + 1);
        args.putInt("year", currentCal.get(Calendar.YEAR));
        calendarFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.llContainerAttendance, calendarFragment, null);
        transaction.commit();


        calendarFragment.setCaldroidListener(new CaldroidListener() {
            @Override
            public void onChangeMonth(int month_selected, int year_selected) {

                year=year_selected;
                month=month_selected;

                // While a request is in flight only the fields change and the newly shown month is
                // not fetched.
                if (loading) {

                } else {
                    Log.d("AttendanceActivity", "fetching holidays from change month");

                    loadAttendance(getSelectedStudent().getStudentId(), month);
                }
            }

            @Override
            public void onSelectDate(Date date, View view) {

            }
        });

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
    /**
     * Returns null when the class student list is empty; otherwise it indexes that list with the
     * spinner position.
     */
    public final Student getSelectedStudent(){

        ArrayList<Student> students=SyncManager.getInstance().getClassStudents();
        if(students.size()>0){
            return students.get(studentSpinner.getSelectedItemPosition());
        }
        return null;
    }

    /**
     * Static, and works on the activity it is given. It touches calendar views, so it runs on the
     * main thread; both callers here are Retrofit enqueue callbacks, which Android delivers there.
     */
    public static void updateCalendar(AttendanceActivity context){

        // Clearing the background map first drops the previous month's or student's colours before
        // the new ones are set.
        context.calendarFragment.getBackgroundForDateTimeMap().clear();
        context.calendarFragment.refreshView();

        if(markedDates.size()!=0)markedDates.clear();

        context.presentCount=0;
        context.absentCount=0;

        for(int i=0;i<context.attendanceRecords.size();i++){

            Date attendanceDate=AppUtils.parseDate(context.attendanceRecords.get(i).getAttendanceDate(),AppConstants.dateFormat);

            // Only status "1" counts as present; any other value is counted and painted as absent.
            if(context.attendanceRecords.get(i).getAttendanceStatus().equals("1")){
                context.presentCount++;
                context.markDay("present",attendanceDate);
            }else{
                context.absentCount++;
                context.markDay("absent",attendanceDate);
            }
        }

        context.holidays.clear();

        // Reference date set to the 15th of the shown month, so an event is kept only if its span
        // crosses mid-month. The month is 1-based, hence the -1, and java.util.Date years count
        // from 1900, e.g. 2024 becomes 124. The day is set first, so that on the 29th to 31st the
        // shown month is not rolled over into the following one.
        Date startDate=new Date();
        startDate.setDate(15);
        startDate.setYear(context.year-1900);
        startDate.setMonth(context.month-1);

        for(int i=0;i<SyncManager.getInstance().getHolidaysList().size();i++){
            Event event= SyncManager.getInstance().getHolidaysList().get(i);

            // Inactive events are skipped entirely.
            if(event.isActive()){

               Date eventDate=AppUtils.parseDate(event.getDate(),AppConstants.dateTimeFormat);
               // Without an end date, expiryDate is a copy of eventDate, so the two setDate
               // calls below widen that single day to the 1st and the 28th of its month, instead of
               // moving one shared object to the 28th.
               Date expiryDate=eventDate;

                if(!TextUtils.isEmpty(event.getEndDate())){
                    expiryDate=AppUtils.parseDate(event.getEndDate(),AppConstants.dateFormat);

                }else{
                    expiryDate=new Date(eventDate.getTime());
                }

                eventDate.setDate(1);//first day of month
                expiryDate.setDate(28);//last date may 30 31 or 28

                // Example with March shown: a holiday on 10 March without an end date spans 1 to
                // 28 March and is kept, while one on 20 February spans 1 to 28 February and is
                // dropped.
                if(eventDate.before(startDate)&&expiryDate.after(startDate)){

                        Student selectedStudent=context.getSelectedStudent();
                        boolean isValidClass=false;
                        if(selectedStudent!=null){
                            // An event applies when its class id is "0" or the student's class,
                            // and its section id is "0" or the student's section. With no student
                            // selected, no event is kept.
                            isValidClass=(event.getClassIdOrDefault().equalsIgnoreCase(
                                    "0")||
                                    event.getClassIdOrDefault().equalsIgnoreCase(selectedStudent.getClassesId()))&&
                                    (event.getSectionIdOrDefault().equalsIgnoreCase("0")||event.getSectionIdOrDefault().equalsIgnoreCase(selectedStudent.getSectionId())
                                            );

                        }

                        if(isValidClass){
                            context.holidays.add(event);
                        }

                }

            }

        }

        ArrayList<Date> dates=new ArrayList<>();

        for(int i=0;i<context.holidays.size();i++){

            boolean multiDays=false;

            // Parsed with the date-time format, so every painted day carries the event's start
            // time of day.
            Date eventDate=AppUtils.parseDate(context.holidays.get(i).getDate(),AppConstants.dateTimeFormat);

            if(!TextUtils.isEmpty(context.holidays.get(i).getEndDate())){


                    try{
                        Date endDate=AppUtils.parseDate(context.holidays.get(i).getEndDate(),AppConstants.dateFormat);

                        // Whole days from the start day to the end day, the start's time of day
                        // left out; for example, 10:00 on the 3rd to the 5th gives 2 days. The
                        // result is the start day plus that many following days.
                        long differenceInMilliSec = endDate.getTime()-AppUtils.parseDate(context.holidays.get(i).getDate(),AppConstants.dateFormat).getTime() ;
                        long differenceInDays
                                = TimeUnit.DAYS.convert(differenceInMilliSec,
                                TimeUnit.MILLISECONDS);

                        // A zero or negative span, or a parse failure caught below, leaves
                        // multiDays false, so only the start day is painted.
                        if(differenceInDays>0) {

                            multiDays=true;

                            Calendar c=Calendar.getInstance();
                            c.setTime(eventDate);

                            dates.add(c.getTime());

                            // Example: a span of 2 days adds the start day and then the two
                            // following days, three dates in all.
                            for(int n=0;n<differenceInDays;n++){
                                c.add(Calendar.DATE,1);
                                dates.add(c.getTime());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

            }


            if(!multiDays) {
                dates.add(eventDate);

            }

        }

        context.holidayCount=0;

        // Holidays are painted after attendance, so a day that has both ends up grey.
        for(int i=0;i<dates.size();i++){

            context.markDay("holiday",dates.get(i));
            context.holidayCount++;

        }

    }
    /**
     * Records the date in markedDates, then sets its background by type and refreshes the calendar
     * after each date. An unknown type is recorded but not painted.
     */
    public final void markDay(String type,Date date){
        ColorDrawable red = new ColorDrawable(Color.RED);
        ColorDrawable green = new ColorDrawable(Color.GREEN);
        ColorDrawable grey = new ColorDrawable(Color.GRAY);
        markedDates.add(date);

        switch (type) {

            case "present":
                this.calendarFragment.setBackgroundDrawableForDate(green, date);
                calendarFragment.refreshView();
                break;

            case "absent":

                this.calendarFragment.setBackgroundDrawableForDate(red, date);
                calendarFragment.refreshView();
                break;

            case "holiday":

                this.calendarFragment.setBackgroundDrawableForDate(grey, date);
                calendarFragment.refreshView();

                break;

            default:
                break;
        }


    }


}
