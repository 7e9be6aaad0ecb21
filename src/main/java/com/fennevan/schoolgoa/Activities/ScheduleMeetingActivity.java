/*
 * Builds a screen for scheduling an online class for a chosen class, section, subject and optional
 * subject, with a link, a description and a start and end time. onCreate fills the class list from
 * the shared SyncManager data and wires the spinners, pickers, paste icon and save button. Picking
 * a class rebuilds the sections through loadSections, and then resetSubjects and loadOptSubjects
 * rebuild the dependent lists, so each spinner's lists are only as current as the last selection
 * above it. Saving checks the fields in order, asks for confirmation, and then sends an
 * OnlineClass through the SyncManager API.
 */
package com.fennevan.schoolgoa.Activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.ItemSaveCallback;
import app.leave.ClassRoom;
import app.leave.ClassSection;
import app.leave.Subject2;
import app.leave.OnlineClass;
import app.leave.Subject;
import app.listeners.FullscreenBaseActivity;
import app.listeners.ScheduleMeetingClassListener;
import app.listeners.ScheduleMeetingSectionListener;
import app.listeners.ScheduleMeetingSaveCallback;
import app.listeners.ScheduleMeetingSubjectListener;
import app.listeners.ScheduleMeetingOptionalSubjectListener;
import app.listeners.SearchIconTextWatcher;
import app.download.SyncManager;
import app.dialogs.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class ScheduleMeetingActivity extends FullscreenBaseActivity {

    /**
     * classes and classNames are filled from the same sorted list, so a class spinner position
     * indexes both. The subject and optional subject name lists carry an extra select row at index
     * 0, so spinner position p maps to list index p - 1.
     */
    public List<ClassRoom> classes = new ArrayList<>();
    public List<ClassSection> sections = new ArrayList<>();
    public List<Subject2> subjects = new ArrayList<>();
    public List<Subject> optSubjects = new ArrayList<>();
    public ArrayList<String> classNames = new ArrayList<>();
    public ArrayList<String> sectionNames = new ArrayList<>();
    public ArrayList<String> subjectNames = new ArrayList<>();
    public ArrayList<String> optSubjectNames = new ArrayList<>();

    public Spinner classSpinner;
    public Spinner sectionSpinner;
    public Spinner subjectSpinner;
    public Spinner optSubjectSpinner;
    public EditText urlField;

    public TextView startDateView;
    public TextView endDateView;
    public ArrayAdapter<String> sectionAdapter;
    public ArrayAdapter<String> subjectAdapter;
    public ArrayAdapter<String> optSubjectAdapter;

    /**
     * Derived from the subject spinner position in loadOptSubjects; null means the select row is
     * chosen or there are no subjects.
     */
    public Subject2 selectedSubject;
    /**
     * Reset to null every time the optional subject list is rebuilt.
     */
    public Subject selectedOptSubject;

    public EditText descriptionField;

    /**
     * Static hook that re-reads the chosen subject and rebuilds the optional subjects for it.
     */
    public static void onSubjectSelected(ScheduleMeetingActivity activity) {
        activity.loadOptSubjects();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_meeting);
        classSpinner = findViewById(R.id.sp_class_asm);
        sectionSpinner = findViewById(R.id.sp_section_asm);
        subjectSpinner = findViewById(R.id.sp_subject_asm);
        optSubjectSpinner = findViewById(R.id.sp_opt_subject_asm);
        urlField = findViewById(R.id.et_url_asm);
        endDateView = findViewById(R.id.tv_end_date_asm);
        ImageView pasteIcon = findViewById(R.id.iv_paste_asm);
        // The icon's view tag picks its action: "paste" fills the link field from the clipboard
        // and "clear" empties it.
        pasteIcon.setOnClickListener((view -> {
            String text = "";
            if (view.getTag().equals("paste")) {
                // paste from clipboard
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Only a plain-text primary clip is read; for any other clip, text stays empty and
                // the nothing-to-paste toast is shown.
                if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClipDescription() != null && clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    text = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                }

                // keep only the text from the URL onwards
                if (text.contains("http://"))
                    text = text.substring(text.indexOf("http://"));
                else if (text.contains("https://"))
                    text = text.substring(text.indexOf("https://"));

                if (!TextUtils.isEmpty(text))
                    urlField.setText(text);
                else
                    Toast.makeText(ScheduleMeetingActivity.this, R.string.nothing_to_paste, Toast.LENGTH_SHORT).show();
            } else if (view.getTag().equals("clear")) {
                urlField.setText("");
            }
        }));
        findViewById(R.id.btn_save_asm).setOnClickListener(v -> {
            boolean success = true;
            // Only the first failing check is reported, in this order: class, times, link present,
            // link valid, description.
            if (classSpinner.getSelectedItem() == null) {
                success = false;
                Toast.makeText(ScheduleMeetingActivity.this, R.string.select_valid_class, Toast.LENGTH_SHORT).show();
            } else if (!AppUtils.parseDate(startDateView.getText().toString(), AppConstants.dateTimeAmPmFormat).before(AppUtils.parseDate(endDateView.getText().toString(), AppConstants.dateTimeAmPmFormat))) {
                success = false;
                Toast.makeText(ScheduleMeetingActivity.this, R.string.start_date_cannot_be_greater_than_end_date, Toast.LENGTH_SHORT).show();
            } else if (urlField.getText().length() <= 0) {
                success = false;
                urlField.setError(getString(R.string.invalid_input));
                urlField.requestFocus();
            } else if (!URLUtil.isValidUrl(urlField.getText().toString().trim())) {
                success = false;
                urlField.setError(getString(R.string.invalid_url));
                urlField.requestFocus();
            } else if (descriptionField.getText().length() <= 0) {
                success = false;
                descriptionField.setError(getString(R.string.invalid_input));
                descriptionField.requestFocus();
            }
            if (success) {

                // Assumes the formatted start text has at least three space-separated parts, e.g.
                // "<date> 10:30 AM" gives date "<date>" and time "10:30 AM".
                String[] startDateTime = startDateView.getText().toString().split(" ");
                String time = startDateTime[1] + " " + startDateTime[2];
                String date = startDateTime[0];
                ClassSection section = selectedSection();
                // For the combined section the appended name is the comma-joined list of its
                // section names, not the "All" label shown in the spinner.
                String msg = getString(R.string.s_save_confirmation_for_s_on_s_at_s, getString(R.string.virtual_class), selectedClass().getName() + (section != null ? (" " + section.getSectionName()) : ""), date, time);
                AppUtils.showConfirmDialog(ScheduleMeetingActivity.this, msg, R.string.confirm, R.string.yes, (di, i) -> {
                    AppUtils.showProgress(ScheduleMeetingActivity.this, getString(R.string.creating_a_meeting));
                    // The section is read again when Yes is pressed, so it reflects the spinner at
                    // that moment.
                    ClassSection selectedSection = selectedSection();
                    SyncManager manager = SyncManager.getInstance();
                    // Section, subject and optional subject ids are sent as null when nothing is
                    // chosen; the combined section is sent with id "0".
                    OnlineClass onlineClass = new OnlineClass(selectedClass().getId(), selectedSection != null ? selectedSection.getSectionId() : null, SyncManager.getInstance().getSettings().getMainUser(), StringUtils.getText(descriptionField), startDateView.getText().toString(), endDateView.getText().toString(), StringUtils.getText(urlField), selectedSubject != null ? selectedSubject.getId() : null, selectedOptSubject != null ? selectedOptSubject.getId() : null);
                    ScheduleMeetingSaveCallback callback = new ScheduleMeetingSaveCallback(ScheduleMeetingActivity.this);
                    manager.api.createZoomMeeting(onlineClass).enqueue(new ItemSaveCallback(manager, callback));
                }, R.string.no, null);
            }
        });
        urlField.addTextChangedListener(new SearchIconTextWatcher(ScheduleMeetingActivity.this, pasteIcon));
        startDateView = findViewById(R.id.tv_date_asm);
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so hour 23 plus one rolls over to 00 of the next day.
        // Minutes are kept, so at 14:20 the start is 15:20 and the end, after the second
        // increment, is 16:20.
        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);
        String startDate = AppUtils.formatDate(cal.getTime(), AppConstants.dateTimeAmPmFormat);
        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);
        String endDate = AppUtils.formatDate(cal.getTime(), AppConstants.dateTimeAmPmFormat);
        startDateView.setText(startDate);
        endDateView.setText(endDate);
        // Both time fields open the same date-then-time picker, which writes its result back into
        // the tapped view.
        startDateView.setOnClickListener(v -> selectDateAndTime((TextView) v));
        endDateView.setOnClickListener(v -> selectDateAndTime((TextView) v));
        descriptionField = findViewById(R.id.et_description_asm);

        classes.clear();
        classNames.clear();
        sections.clear();
        sectionNames.clear();

        // Every class map value is a ClassRoom. Only classes where the user is the class
        // teacher or a subject teacher are kept.
        for (String key : SyncManager.getInstance().getClassMap().keySet()) {
            ClassRoom classRoom = SyncManager.getInstance().getClassMap().get(key);
            // A null map value is skipped.
            if (classRoom != null && (classRoom.getHasAccess() != 0 || classRoom.getClassAccess() != 0))
                classes.add(classRoom);
        }
        if (classes.size() > 1) {
            // Sorting parses ids as integers, so a non-numeric class id throws
            // NumberFormatException.
            Collections.sort(classes, (o1, o2) -> (Integer.parseInt(o1.getId()) - Integer.parseInt(o2.getId())));
        }
        for (ClassRoom classRoom : classes) {
            classNames.add(classRoom.getName());
        }

        // With no eligible class, dismissing the error dialog closes the screen; the spinners are
        // never given adapters.
        if (classes.size() <= 0) {
            AppUtils.showDialogWithDismissListener(ScheduleMeetingActivity.this, getString(R.string.no_classes_assigned), R.string.error, R.string.ok, -1, dialogInterface -> {
                finish();
            });
        } else {
            // Each adapter wraps one of the name lists, so later changes to those lists show up
            // after notifyDataSetChanged.
            ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, classNames);
            classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            classSpinner.setAdapter(classAdapter);
            classSpinner.setOnItemSelectedListener(new ScheduleMeetingClassListener(this));
            sectionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, sectionNames);
            sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sectionSpinner.setAdapter(sectionAdapter);
            sectionSpinner.setOnItemSelectedListener(new ScheduleMeetingSectionListener(this));
            subjectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, subjectNames);
            subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subjectSpinner.setAdapter(subjectAdapter);
            subjectSpinner.setOnItemSelectedListener(new ScheduleMeetingSubjectListener(this));
            optSubjectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, optSubjectNames);
            optSubjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            optSubjectSpinner.setAdapter(optSubjectAdapter);
            optSubjectSpinner.setOnItemSelectedListener(new ScheduleMeetingOptionalSubjectListener(ScheduleMeetingActivity.this));
            // Selects the first class so its sections and subjects get loaded as the starting
            // state.
            classSpinner.setSelection(0);
        }
    }

    /**
     * Rebuilds the subject lists for the current section, resolving each subject key through the
     * session subject map. The adapter is not notified here; callers do that.
     */
    public void loadSubjects() {
        subjectNames.clear();
        subjects.clear();
        // The select row keeps subjectNames one longer than subjects.
        subjectNames.add(getString(R.string.select));
        ClassSection section = selectedSection();
        if (section != null) {
            for (String subjectKey : section.getSubjects()) {
                // Keys with no matching subject are skipped.
                Subject2 subject = SyncManager.getInstance().session.getSubjects().get(subjectKey);
                if (subject != null)
                    subjects.add(subject);
            }
            if (subjects.size() > 1) {
                Collections.sort(subjects, (o1, o2) -> (Integer.parseInt(o1.getId()) - Integer.parseInt(o2.getId())));
            }

            for (Subject2 subject : subjects) {
                subjectNames.add(subject.getSubject());
            }
        }
    }

    /**
     * Shows a date picker and then a 12-hour time picker, each starting from the time already in
     * the view, and writes the chosen moment back in the shared format.
     */
    public final void selectDateAndTime(TextView view) {
        Date date = AppUtils.parseDate(view.getText().toString(), AppConstants.dateTimeAmPmFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DatePickerDialog dpd = new DatePickerDialog(ScheduleMeetingActivity.this, (datePicker, year, month, day) -> {
            TimePickerDialog tpd = new TimePickerDialog(ScheduleMeetingActivity.this, (timeView, hourOfDay, minute) -> {
                Calendar cal = Calendar.getInstance();
                // A fresh Calendar keeps the current seconds and milliseconds; only year, month,
                // day, hour and minute come from the pickers.
                cal.set(year, month, day, hourOfDay, minute);
                view.setText(AppUtils.formatDate(cal.getTime(), AppConstants.dateTimeAmPmFormat));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            tpd.show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Only the date picker is bounded, so a time earlier today can still be picked; the save
        // checks compare start and end only.
        dpd.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
        dpd.show();
    }


    /**
     * Reloads subjects for the current section, moves the spinner to the select row and rebuilds
     * the optional subjects before the subject adapter refreshes.
     */
    public final void resetSubjects() {
        loadSubjects();
        selectedSubject = null;
        subjectSpinner.setSelection(0);
        loadOptSubjects();
        subjectAdapter.notifyDataSetChanged();
    }

    /**
     * The section's optional subject map is keyed by subject id, and each group key in its list is
     * looked up in the session's optional subject list. Missing lookups are skipped.
     */
    public final void loadOptSubjects() {
        int position = subjectSpinner.getSelectedItemPosition();
        if (position == 0) {
            selectedSubject = null;
        } else {
            // Offset by one for the select row; position 2 maps to subjects.get(1).
            selectedSubject = subjects.get(position - 1);
        }
        optSubjectNames.clear();
        optSubjectNames.add(getString(R.string.select));
        optSubjects.clear();
        if (selectedSubject != null) {
            String subjectKey = selectedSubject.getId();
            if (selectedSection() != null) {
                // A subject absent from the map leaves only the select row.
                if (selectedSection().getOptSubjects().containsKey(subjectKey)) {
                    List<String> groupsKeys = selectedSection().getOptSubjects().get(subjectKey);
                    if (groupsKeys != null) {
                        for (int j = 0; j < groupsKeys.size(); j++) {
                            Subject sub = SyncManager.getInstance().session.getOptionalSubjectsList().get(groupsKeys.get(j));
                            if (sub != null) {
                                optSubjects.add(sub);
                            }
                        }
                    }
                }
                if (optSubjects.size() > 1) {
                    Collections.sort(optSubjects, (o1, o2) -> (Integer.parseInt(o1.getId()) - Integer.parseInt(o2.getId())));
                }
                for (Subject subject : optSubjects) {
                    optSubjectNames.add(subject.getSubjectName());
                }
            }
        }
        selectedOptSubject = null;
        // The spinner is moved back to the select row only when there is at least one option.
        if (optSubjects.size() > 0)
            optSubjectSpinner.setSelection(0);
        optSubjectAdapter.notifyDataSetChanged();
    }

    /**
     * Assumes a class row is selected; the save button checks this before calling it.
     */
    public final ClassRoom selectedClass() {
        return classes.get(classSpinner.getSelectedItemPosition());
    }

    /**
     * Returns null when the class has no eligible section or the spinner has no selection.
     */
    public final ClassSection selectedSection() {
        int position = sectionSpinner.getSelectedItemPosition();
        // no section is selected when the class has none
        return position >= 0 && position < sections.size() ? sections.get(position) : null;
    }

    /**
     * Static hook that does the same subject reset as resetSubjects for a newly chosen section.
     */
    public static void onSectionSelected(ScheduleMeetingActivity activity) {
        activity.loadSubjects();
        activity.selectedSubject = null;
        activity.subjectSpinner.setSelection(0);
        activity.loadOptSubjects();
        activity.subjectAdapter.notifyDataSetChanged();
    }

    /**
     * When the class has no eligible section, the subject lists are emptied and an error is shown.
     */
    public static void onClassSelected(ScheduleMeetingActivity activity) {
        // Sections are rebuilt before the adapter refresh and before selection, so position 0
        // points at the new first entry.
        activity.loadSections(activity.selectedClass());
        activity.sectionAdapter.notifyDataSetChanged();
        if (activity.sections.size() > 0) {
            activity.sectionSpinner.setSelection(0);
            activity.resetSubjects();
        } else {
            // With no sections, selectedSection is null, so the subject and optional lists shrink
            // to their select rows.
            activity.resetSubjects();
            AppUtils.showConfirmDialog(activity, activity.getString(R.string.no_sections_for_class), R.string.error, R.string.ok, null, -1, null);
        }
    }

    /**
     * Keeps sections where either access flag is nonzero. With two or more sections it may add a
     * combined entry at the front, holding the subjects common to every section.
     */
    public void loadSections(ClassRoom classRoom){
        sections.clear();
        sectionNames.clear();
        List<ClassSection> classSectionList = classRoom.getSection();
        for (ClassSection cs : classSectionList) {
            if (!(cs.getHwAccess() == 0 && cs.getHasAccess() == 0)) {
                sections.add(cs);
            }
        }

        // Example: sections with subjects {1,2,3} and {2,3,4} give a union of [1,2,3,4], which the
        // second pass cuts to the intersection [2,3].
        if (sections.size() > 1) {
            // combined "all sections" entry holding only the subjects common to every section
            ClassSection section = new ClassSection();
            ArrayList<String> allSubjects = new ArrayList<>();
            for (ClassSection s : sections) {
                for (int i = 0; i < s.getSubjects().size(); i++) {
                    if (!allSubjects.contains(s.getSubjects().get(i)))
                        allSubjects.add(s.getSubjects().get(i));
                }
                // When two sections have optional groups for the same subject id, the later
                // section's list replaces the earlier one.
                section.getOptSubjects().putAll(s.getOptSubjects());
            }
            for (ClassSection s : sections) {
                // Walks backwards so removing an entry does not shift the indices still to be
                // visited.
                for (int i = allSubjects.size() - 1; i >= 0; i--) {
                    if (!s.getSubjects().contains(allSubjects.get(i))) {
                        section.getOptSubjects().remove(allSubjects.get(i));
                        allSubjects.remove(i);
                    }
                }
            }
            // The combined entry is added only if at least one subject is common to every section.
            if (allSubjects.size() > 0) {
                section.setSectionId("0");
                section.setSubjects(allSubjects);
                section.setSectionName(sections.size() == 0 ? "" : sections.get(0).getSectionName() + sections.stream().skip(1).map(sect -> ", " + sect.getSectionName()).collect(Collectors.joining()));
                sections.add(0, section);
            }
        }

        if (sections.size() > 0) {
            // Ids are parsed as integers. The combined entry's "0" sorts ahead of any section with
            // a positive id, so it becomes the default position 0.
            Collections.sort(sections, (o1, o2) -> (Integer.parseInt(o1.getSectionId()) - Integer.parseInt(o2.getSectionId())));
            for (ClassSection section : sections) {
                // The combined entry is shown as "All"; real sections show their own names.
                if (section.getSectionId().equalsIgnoreCase("0"))
                    sectionNames.add(getString(R.string.all));
                else
                    sectionNames.add(section.getSectionName());
            }
        }
    }

    public final void prepare() {}
}
