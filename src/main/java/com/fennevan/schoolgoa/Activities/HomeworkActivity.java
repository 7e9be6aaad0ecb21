/*
 * Lists a student's homework between a start date and an end date fetched from the server.
 * onCreate sets the default range from settings, fills the student spinner from SyncManager's
 * class students, preselects an index passed in the studentId extra and calls loadHomework. The
 * date texts open managed DatePickerDialogs through showDatePicker and onCreateDialog, whose
 * callbacks store new dates as dayMonthYearFormat strings through setStartDate and setEndDate. The
 * show button checks the range and calls loadHomework again, which empties homeworkList, requests
 * the range for the selected student and refills the list from the filtered response.
 */
package com.fennevan.schoolgoa.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.adapters.HomeworkListAdapter;
import app.download.AppConstants;
import app.download.SyncManager;
import app.listeners.HomeworkSpinnerListener;
import app.leave.Homework;
import app.leave.Student;
import app.leave.Subject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkActivity extends AppCompatActivity implements
		View.OnClickListener {
	public TextView startDateText;
	public TextView endDateText;
	public TextView noHomeworkText;
	public Spinner studentSpinner;
	public RecyclerView homeworkRecyclerView;
	public HomeworkListAdapter homeworkAdapter;
	/**
	 * loadHomework keeps homework only when its class id is in classIds and its section id is in
	 * sectionIds.
	 */
	public ArrayList <String> sectionIds    = new ArrayList <>();
	public ArrayList <String> classIds    = new ArrayList <>();
	public View      showHomeworkButton;
	public String    studentId    = "";
	/**
	 * When true, the spinner starts with a "select student" entry and every student position
	 * shifts by one; loadHomework and the studentId preselection subtract or add that offset.
	 */
	public boolean   hasSelectOption = false;
	public ArrayList <Homework> homeworkList   = new ArrayList <>();
	/**
	 * The current range as strings in AppConstants.dayMonthYearFormat; they are sent to the API as
	 * they are and parsed back for the range check and the picker's start value.
	 */
	public String startDate    = "";
	public String endDate    = "";

	@Override
	public void onClick(View view) {
		if (view.equals(startDateText)) {
			showDatePicker(true);
		}
		if (view.equals(endDateText)) {
			showDatePicker(false);
		}
		if (view.equals(showHomeworkButton)) {
			boolean datesValid = true;
			// Only an end strictly before the start fails, so equal dates pass; on failure a toast
			// is shown and nothing is loaded.
			if (AppUtils.parseDate(endDate, AppConstants.dayMonthYearFormat).before(AppUtils.parseDate(startDate, AppConstants.dayMonthYearFormat))) {
				Toast.makeText(HomeworkActivity.this, R.string.start_date_cannot_be_greater_than_end_date, Toast.LENGTH_LONG).show();
				datesValid = false;
			}
			if (datesValid) {
				loadHomework();
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_homework_new);
		ActionBar actionBar = getSupportActionBar();
		actionBar.getClass();
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(SyncManager.getInstance().getHomeworkTitle());
		startDateText = findViewById(R.id.tv_start_date);
		endDateText = findViewById(R.id.tv_end_date);
		noHomeworkText = findViewById(R.id.tv_homework_not_found);
		showHomeworkButton = findViewById(R.id.ll_show_homework);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		showHomeworkButton.setOnClickListener(this);
		homeworkRecyclerView = findViewById(R.id.rv_homework);
		studentSpinner = findViewById(R.id.sp_student);
		Calendar instance = Calendar.getInstance();
		int year  = instance.get(Calendar.YEAR);
		int month =  instance.get(Calendar.MONTH);
		int date  = instance.get(Calendar.DATE);
		int rangeDays = 5;
		// rangeDays stays 5 unless settings hold a value.
		if (SyncManager.getInstance().getSettings().getSettings() != null) {
			rangeDays = SyncManager.getInstance().getSettings().getSettings().getHwLastDaysCount();
		}
		// the start date lies the configured number of days back, today included
		if (rangeDays <= 0) {
			rangeDays = 1;
		}
		// Example: rangeDays 5 gives an offset of 4, so on the 10th the range runs from the 6th to
		// the 10th; on the 2nd day -2 is passed, which the lenient Calendar in setStartDate
		// resolves to the third-last day of the previous month.
		int offSet = rangeDays - 1;
		setStartDate(year, month, date - offSet);
		setEndDate(year, month, date);
		// Only the "view" action is handled; the homework reaches HomeworkViewActivity through its
		// static sharedHomework field rather than the Intent, along with the two extras.
		homeworkAdapter = new HomeworkListAdapter(homeworkList, this, (str, odhw) -> {
			if (str.equalsIgnoreCase("view")) {
				Intent homeworkActivity = new Intent(HomeworkActivity.this, HomeworkViewActivity.class);
				HomeworkViewActivity.sharedHomework = odhw;
				homeworkActivity.putExtra("KEY_HOMEWORK_IS_VIEW", true);
				homeworkActivity.putExtra("KEY_HOMEWORK_SID", 0L);
				startActivity(homeworkActivity);
			}
		});
		homeworkRecyclerView.setAdapter(homeworkAdapter);
		ArrayList arrayList = new ArrayList();
		if (hasSelectOption) {
			arrayList.add(getString(R.string.select_student));
		}
		if (SyncManager.getInstance().getClassStudents() != null) {

			for (int i = 0; i < SyncManager.getInstance().getClassStudents().size(); i++) {
				arrayList.add(SyncManager.getInstance().getClassStudents().get(i).getFullName());
			}
		}
		ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, arrayList);
		arrayAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
		studentSpinner.setAdapter(arrayAdapter);
		studentSpinner.setOnItemSelectedListener(new HomeworkSpinnerListener(this));
		// studentId is used as the student's spinner index, not as an id; the placeholder offset
		// is added before selecting it.
		studentId = getIntent().getStringExtra("studentId");
		if (studentId != null) {
			Spinner spinner = studentSpinner;
			int i = 0;
			if (hasSelectOption) {
				i = 1;
			}
			spinner.setSelection(Integer.parseInt(studentId) + i);
		}

		loadHomework();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// 999 is the start-date picker and 998 the end-date picker, matching showDatePicker; any
		// other id gets no dialog.
		if (id == 999 || id == 998) {
			int startPicker = id == 999 ? 1 : 0;
			// The picker opens at the stored date; showDialog creates a managed dialog once per id
			// and reuses it, so this value is the one stored when that picker first opened.
			Date date = AppUtils.parseDate(startPicker != 0 ? startDate : endDate, AppConstants.dayMonthYearFormat);
			Calendar instance = Calendar.getInstance();
			instance.setTime(date);
			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
					if (startPicker != 0) {
						setStartDate(year, month, dayOfMonth);
					} else {
						setEndDate(year, month, dayOfMonth);
					}
				}
			}, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH));
		} else return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	public final void loadHomework() {
		Student studentObj = null;
		// A student is chosen only for a non-negative position that is not the placeholder;
		// otherwise the method returns before touching the list or the network.
		if (studentSpinner.getSelectedItemPosition() >= 0 && (!hasSelectOption || studentSpinner.getSelectedItemPosition() > 0)) {
			int i = hasSelectOption ? 1 : 0;
			// The position minus the placeholder offset indexes getClassStudents(), so that
			// list has to line up with the spinner entries.
			studentObj = SyncManager.getInstance().getClassStudents().get(studentSpinner.getSelectedItemPosition() - i);

		}
		if (studentObj == null) {
			return;
		}
		try {
			// Scrolling is stopped before the adapter's list is emptied; an exception from
			// stopScroll is only logged.
			homeworkRecyclerView.stopScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list is cleared before the call, so onFailure's notify removes the old rows before
		// the error dialog appears.
		homeworkList.clear();

		AppUtils.showProgress(this, null);
		Student studentForRequest = studentObj;

		// The request carries the settings token, the two range strings and the selected student's
		// id.
		SyncManager.getInstance().api.getHomeworkList(SyncManager.getInstance().getSettings().getToken(), startDate, endDate, studentObj.getStudentId())
				.enqueue(new Callback <ArrayList <Homework>>() {
					@Override
					public void onFailure(Call <ArrayList <Homework>> call, Throwable th) {

						AppUtils.hideProgress();
						homeworkAdapter.notifyDataSetChanged();
						AppUtils.showErrorDialog(HomeworkActivity.this, true);

					}

					@Override
					public void onResponse(Call <ArrayList <Homework>> call, Response <ArrayList <Homework>> response) {
						AppUtils.hideProgress();
						if (response.body() != null) {
							for (int i = 0; i < response.body().size(); i++) {
								Homework onlineDownloadHomework = response.body().get(i);
								// Kept items have a status other than 0. When the subject id is in
								// the session's subject map, the main subject name is used if the
								// optional subject id is empty, "0" or missing from the optional
								// list, and the optional subject's name otherwise; items with an
								// unknown subject id keep their own name.
								if (onlineDownloadHomework.getStatus() != 0) {
									if (classIds.contains(onlineDownloadHomework.getClassId()) &&
											sectionIds.contains(onlineDownloadHomework.getSectionId())) {
										if (SyncManager.getInstance().session.getSubjects().containsKey(onlineDownloadHomework.getSubjectId())) {
											if (TextUtils.isEmpty(onlineDownloadHomework.getOptSubjectId()) ||
													onlineDownloadHomework
															.getOptSubjectId()
															.equalsIgnoreCase(
																	"0"))
												onlineDownloadHomework
														.setSubjectName(SyncManager.getInstance().session
																   .getSubjects()
																   .get(onlineDownloadHomework.getSubjectId()).getSubject());
											else {
												Subject se =
														SyncManager.getInstance().session.getOptionalSubjectsList()
																.get(onlineDownloadHomework.getOptSubjectId());
												if (se == null)
													onlineDownloadHomework
															.setSubjectName(SyncManager.getInstance().session
																	   .getSubjects()
																	   .get(onlineDownloadHomework.getSubjectId()).getSubject());
												else
													onlineDownloadHomework
															.setSubjectName(se.getSubjectName());
											}
										}
										// Student, class and section names come from the student
										// the request was made for.
										Student studentObj = studentForRequest;
										if (studentObj != null) {
											onlineDownloadHomework.setStudentName(studentObj.getFullName());
											onlineDownloadHomework.setClassName(studentForRequest.getClassName());
											onlineDownloadHomework.setSectionName(studentForRequest.getSection());
										} else {
											ArrayList <Student> students = SyncManager.getInstance().getClassStudents();
											StringBuilder stringBuilder = new StringBuilder();
											for (int i2 = 0; i2 < students.size(); i2++) {
												if (students.get(i2).getClassesId().equalsIgnoreCase(
														onlineDownloadHomework.getClassId())) {
													stringBuilder.append(students.get(i2).getFullName());
													onlineDownloadHomework
															.setClassName(students.get(i2).getClassName());
													onlineDownloadHomework
															.setSectionName(students.get(i2).getSection());
												}
											}
											onlineDownloadHomework
													.setStudentName(stringBuilder.toString());
										}
										homeworkList.add(onlineDownloadHomework);
									}
								}
							}
							// The empty-state text and the adapter update run only when the
							// response has a body.
							if (homeworkList.size() == 0) {
								noHomeworkText.setVisibility(View.VISIBLE);
							} else {
								noHomeworkText.setVisibility(View.GONE);
							}
							homeworkAdapter.notifyDataSetChanged();
						}
					}
				});
	}






	public final void setEndDate(int year, int month, int day) {
		Calendar instance = Calendar.getInstance();
		// Calendar.set keeps the current time of day and is lenient, so an out-of-range day rolls
		// into a neighbouring month before the value is formatted and shown.
		instance.set(year, month, day);
		endDate = AppUtils.formatDate(instance.getTime(), AppConstants.dayMonthYearFormat);
		endDateText.setText(endDate);
	}

	public void showDatePicker(boolean isStartDate) {
		int dialogId = 999;
		if (isStartDate) {
			dialogId = 999;
		} else {
			dialogId = 998;
		}
		showDialog(dialogId);
	}

	public final void setStartDate(int year, int month, int day) {
		Calendar instance = Calendar.getInstance();
		// Uses the same lenient build and formatting as setEndDate; onCreate relies on this for
		// start days below 1.
		instance.set(year, month, day);
		startDate = AppUtils.formatDate(instance.getTime(), AppConstants.dayMonthYearFormat);
		startDateText.setText(startDate);
	}
}
