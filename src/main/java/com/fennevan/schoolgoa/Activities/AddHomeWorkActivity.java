/*
 * Lets a teacher write a new homework entry or view an existing one. Cascaded spinners choose
 * class, section, subject and optional subject, an Aztec editor holds the description as HTML, and
 * a switch turns on a due date. Attachments come from the camera, the gallery or a PDF picker and
 * pass through the two picker callbacks into addAttachment, which keeps selectedAttachments and
 * selectedBitmaps in step for the grid adapter. loadSections, loadSubjects and
 * loadOptionalSubjects rebuild the name lists behind the spinner adapters. On save, a PDF path or
 * no attachment goes straight to saveHomework, while image paths go to a FileLoader on a
 * one-thread executor.
 */
package com.fennevan.schoolgoa.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SelectedImagesAdapter;
import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.FileLoader;
import app.download.SyncManager;
import app.leave.AppSettings;
import app.leave.ClassRoom;
import app.leave.ClassSection;
import app.leave.Homework;
import app.leave.Subject;
import app.leave.Subject2;
import app.listeners.AddHomeWorkSubjectListener;
import app.listeners.AddHomeWorkOptionalSubjectListener;
import app.listeners.AddHomeWorkSectionListener;
import app.listeners.AddHomeWorkClassListener;
import app.listeners.HomeWorkPdfCallback;
import app.listeners.PermissionBaseActivity;

import com.fennevan.school.teachers.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.Aztec;
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;

/**
 * Storage access goes through the base class: requestPermissionsWithRationale runs at the end of
 * onCreate, and showAttachmentDialog does nothing unless ensurePermissions(true) returns true.
 */
public class AddHomeWorkActivity extends PermissionBaseActivity {
    /**
     * In view mode this is the entry found by the id in the launching intent; otherwise it is a
     * fresh Homework that saveHomework fills and passes to SyncManager.saveEntry.
     */
    public Homework homework;
    /**
     * Read once from app settings in onCreate and given to both the attachment adapter and the
     * footnote text.
     */
    public int maxImageCount;
    public TextView footnoteView;
    /**
     * classList, sectionList, subjectList and optionalSubjectList each pair with a name list of
     * the same order. Each name list is the backing list of a spinner adapter, so changing the
     * names and calling notifyDataSetChanged updates the spinner.
     */
    public List<ClassRoom> classList = new ArrayList<>();
    public List<ClassSection> sectionList = new ArrayList<>();
    public List<Subject2> subjectList = new ArrayList<>();
    public List<Subject> optionalSubjectList = new ArrayList<>();
    /**
     * Created only in onCreate when at least one class is accessible. With no classes they stay
     * null and the activity finishes through showNoClassesError.
     */
    public ArrayAdapter<String> sectionAdapter, subjectAdapter, optionalSubjectAdapter;
    public ArrayList<String> classNames = new ArrayList<>();
    public ArrayList<String> sectionNames = new ArrayList<>();
    public ArrayList<String> subjectNames = new ArrayList<>();
    /**
     * Index 0 always holds the "select" placeholder added by loadOptionalSubjects, so name
     * position n corresponds to optionalSubjectList position n - 1.
     */
    public ArrayList<String> optionalSubjectNames = new ArrayList<>();
    /**
     * Parallel with selectedBitmaps: addAttachment appends to both together and clearAttachments
     * empties both, so index i of each describes the same attachment.
     */
    public ArrayList<ChosenFile> selectedAttachments = new ArrayList<>();
    public ArrayList<Bitmap> selectedBitmaps = new ArrayList<>();
    public CameraImagePicker cameraPicker;
    public ImagePicker galleryPicker;
    public Spinner classSpinner, sectionSpinner, subjectSpinner, optionalSubjectSpinner;
    public TextView dueDateView;
    public Switch dueDateSwitch;
    public Button saveButton;
    public RecyclerView.Adapter attachmentAdapter;
    /**
     * Set from the KEY_HOMEWORK_IS_VIEW extra. When true, saveHomework refuses to save and back
     * navigation skips the discard confirmation.
     */
    public boolean viewOnly = false;
    /**
     * Read by the save confirmation and by saveHomework, so it must hold a value before the save
     * button's confirm dialog is accepted.
     */
    public ClassRoom selectedClass;
    public Subject2 selectedSubject;
    public Subject selectedOptionalSubject;
    /**
     * Single worker thread, so image-to-PDF loads run one at a time. It is shut down in onDestroy.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * openCamera sets this to the path the camera picker will write to, and onActivityResult uses
     * it to reinitialize a rebuilt picker. addAttachment overwrites it with the image path used
     * for the preview, or with null for a PDF. deleteTempFiles clears that path's whole parent
     * directory.
     */
    public String currentImagePath;
    public FilePicker filePicker;
    public AztecText descriptionEditor;
    /**
     * Shared by the camera picker and the gallery picker. Errors become a short toast, and each
     * chosen image goes through addAttachment one by one.
     */
    public final ImagePickerCallback imagePickerListener = new ImagePickerCallback() {
        @Override
        public void onError(String s) {
            Toast.makeText(AddHomeWorkActivity.this, s, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onImagesChosen(List<ChosenImage> images) {
            for (ChosenImage image : images) {
                addAttachment(image);
            }
        }
    };

    /**
     * Used by the PDF picker. Each chosen file goes through addAttachment, which accepts PDFs and
     * images and rejects other types.
     */
    public final FilePickerCallback filePickerListener = new FilePickerCallback() {
        @Override
        public void onError(String s) {
            Toast.makeText(AddHomeWorkActivity.this, s, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFilesChosen(List<ChosenFile> files) {
            for (ChosenFile file : files) {
                addAttachment(file);
            }
        }
    };

    public DatePickerDialog.OnDateSetListener dueDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            dueDateView.setText(AppUtils.formatDate(cal.getTime(), AppConstants.dayMonthYearFormat));
        }
    };

    /**
     * Posts to the UI thread so picker callbacks and other non-UI callers can use it; the adapter
     * reads the two attachment lists directly.
     */
    public void refreshAttachments() {
        runOnUiThread(() -> attachmentAdapter.notifyDataSetChanged());
    }

    public void showNoClassesError() {
        // The finish() in the dismiss listener means the screen closes whichever way the dialog
        // goes away.
        AppUtils.showDialogWithDismissListener(this, getString(R.string.no_classes_assigned), R.string.error, R.string.ok,
                -1, dialog -> finish());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x59 is the request code showAttachmentDialog uses for the camera permission. Only
        // CAMERA is requested there, so only the first result is checked before opening the
        // camera.
        if (requestCode == 0x59) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "You denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routing the up arrow through onBackPressed makes it show the same discard
            // confirmation as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Each request code is paired with one picker. A picker field is null when this
            // activity did not create it in this instance, for example after recreation, so it is
            // rebuilt with the shared callback before the result is submitted.
            if (requestCode == 4222) {
                if (cameraPicker == null) {
                    cameraPicker = new CameraImagePicker(this);
                    // The camera picker needs the output path chosen in openCamera to find the
                    // photo it wrote.
                    cameraPicker.reinitialize(currentImagePath);
                    cameraPicker.setImagePickerCallback(imagePickerListener);
                }
                cameraPicker.submit(data);
            } else if (requestCode == 3111) {
                if (galleryPicker == null) {
                    galleryPicker = new ImagePicker(this);
                    galleryPicker.setImagePickerCallback(imagePickerListener);
                    // reinitialize is skipped when no path is remembered, so a gallery pick made
                    // before any camera use still works.
                    if (!TextUtils.isEmpty(currentImagePath)) {
                        galleryPicker.reinitialize(currentImagePath);
                    }
                }
                Log.d("AddHomeWorkActivity", "onActivityResult: gallery image picker ");
                galleryPicker.submit(data);
            } else if (requestCode == 7555) {
                if (filePicker == null) {
                    filePicker = new FilePicker(this);
                    filePicker.setFilePickerCallback(filePickerListener);
                }
                Log.d("AddHomeWorkActivity", "onActivityResult: file picker ");
                filePicker.submit(data);
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only when there is work to lose: more than 10 characters of
        // description or at least one attachment. For example, 5 typed characters and no
        // attachment leave the screen at once.
        if (!viewOnly && (descriptionEditor.length() > 10 || selectedAttachments.size() > 0)) {
            // Confirming calls super.onBackPressed directly, which avoids re-entering this
            // override and showing the dialog again.
            AppUtils.showConfirmDialog(this, getString(R.string.exit_confirmation_without_saving_s_message,
                    SyncManager.getInstance().getHomeworkTitle().toLowerCase()),
                    R.string.confirm, R.string.yes, (dialog, which) -> super.onBackPressed(),
                    R.string.no, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_work);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // In view mode the entry comes from SyncManager by the KEY_HOMEWORK_SID extra, which
        // defaults to -1 when absent.
        viewOnly = getIntent().getBooleanExtra("KEY_HOMEWORK_IS_VIEW", false);
        if (viewOnly) {
            setTitle(getString(R.string.view_s, SyncManager.getInstance().getHomeworkTitle()));
            long id = getIntent().getLongExtra("KEY_HOMEWORK_SID", -1);
            homework = SyncManager.getInstance().findEntry(id);
        } else {
            setTitle(getString(R.string.add_s, SyncManager.getInstance().getHomeworkTitle()));
            homework = new Homework();

        }

        maxImageCount = SyncManager.getInstance().getSettings().getSettings().getHwImgUploadCount();
        RecyclerView rvSelectedImages = findViewById(R.id.rv_selected_images);
        // Three attachment previews per row.
        rvSelectedImages.setLayoutManager(new GridLayoutManager(this, 3));
        attachmentAdapter = new SelectedImagesAdapter(this, selectedBitmaps, selectedAttachments, maxImageCount);
        rvSelectedImages.setAdapter(attachmentAdapter);

        classSpinner = findViewById(R.id.sp_class_teacher_hw);
        sectionSpinner = findViewById(R.id.sp_section_teacher_hw);
        subjectSpinner = findViewById(R.id.sp_subject_teacher_hw);
        optionalSubjectSpinner = findViewById(R.id.sp_opt_subject_teacher_hw);

        saveButton = findViewById(R.id.btn_save_hw);
        saveButton.setOnClickListener(v -> {
            // Checks run in a fixed order and stop at the first failure, which is reported by a
            // toast or an editor error. The optional subject is required only when the chosen
            // subject has optional subjects, since otherwise selectedOptionalSubject stays null.
            boolean valid = true;
            if (classSpinner.getSelectedItem() == null) {
                Toast.makeText(AddHomeWorkActivity.this, R.string.select_valid_class,
                        Toast.LENGTH_SHORT).show();
                valid = false;
            } else if (subjectSpinner.getSelectedItem() == null) {
                Toast.makeText(AddHomeWorkActivity.this, R.string.select_valid_subject,
                        Toast.LENGTH_SHORT).show();
                valid = false;
            } else if (sectionSpinner.getSelectedItem() == null) {
                Toast.makeText(AddHomeWorkActivity.this, R.string.select_valid_section,
                        Toast.LENGTH_SHORT).show();
                valid = false;
            } else if (optionalSubjectList.size() > 0 && selectedOptionalSubject == null) {
                Toast.makeText(AddHomeWorkActivity.this, R.string.select_valid_optional_subject,
                        Toast.LENGTH_SHORT).show();
                valid = false;
            } else if (descriptionEditor.getText().length() <= 0) {
                valid = false;
                descriptionEditor.setError(getString(R.string.invalid_input));
            }
            if (valid) {
                // The message names the class and section, and for the combined entry the section
                // name is the comma-joined list built in loadSections.
                AppUtils.showConfirmDialog(AddHomeWorkActivity.this, getString(R.string.s_save_confirmation_for_s,
                        SyncManager.getInstance().getHomeworkTitle().toLowerCase(),
                        selectedClass.getName() + " " + getSelectedSection().getSectionName()),
                        R.string.confirm, R.string.yes,(dialog, which) -> {
                    if(selectedAttachments.size()!=0){
                        boolean fileReadError = false;
                        // Every attachment path is checked to be an existing, readable regular
                        // file. A single failure discards all attachments and leads to the "pick
                        // again" dialog instead of a save.
                        for (int i = 0; i < selectedAttachments.size(); i++) {
                            File f = new File(selectedAttachments.get(i).getOriginalPath());
                            if (!f.exists() || !f.isFile() || !f.canRead()) {
                                fileReadError = true;
                            }
                        }
                        if (fileReadError) {
                            clearAttachments();
                            refreshAttachments();
                        }
                        if (!fileReadError) {
                            // A PDF in first position is saved by its path as-is, without going
                            // through the loader.
                            if (selectedAttachments.size() > 0 && selectedAttachments.get(0).getMimeType().equalsIgnoreCase("application/pdf")) {
                                saveHomework(selectedAttachments.get(0).getOriginalPath());
                            } else {
                                // Images are handed to FileLoader with the page height and width
                                // from AppConstants.sizeSpec. It runs on the executor, and
                                // HomeWorkPdfCallback receives the outcome, so the progress shown
                                // here is not closed in this method.
                                AppUtils.showProgress(this, getString(R.string.saving_s_, SyncManager.getInstance().getHomeworkTitle().toLowerCase()));
                                List<String> paths = new ArrayList<>();
                                for (ChosenFile a : selectedAttachments) {
                                    paths.add(a.getOriginalPath());
                                }
                                FileLoader fileLoader = new FileLoader(AddHomeWorkActivity.this, paths,
                                        new HomeWorkPdfCallback(AddHomeWorkActivity.this), AppConstants.sizeSpec.getHeight(), AppConstants.sizeSpec.getWidth());
                                executor.execute(fileLoader);
                            }
                        } else {
                            AppUtils.showConfirmDialog(this, getString(R.string.unable_to_read_images_please_pick_again),
                                    R.string.error, R.string.ok, null,
                                    -1, null);
                        }
                    }else{
                        saveWithoutAttachment();
                    }
                }, R.string.no, null);
            }
        });

        dueDateSwitch = findViewById(R.id.sw_due_date);
        dueDateView = findViewById(R.id.tv_due_date);
        footnoteView = findViewById(R.id.tv_footnote_aahw);
        footnoteView.setText(getString(R.string.footnote_add_homework,maxImageCount));
        // An empty VmPolicy builder enables no checks, so this replaces the process's VM policy
        // with one that detects nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        dueDateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> dueDateView.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so moving past the last day of the year rolls over. In a
        // non-leap year, Dec 31 is day 365; setting 366 gives Jan 1 of the next year.
        int day = cal.get(Calendar.DAY_OF_YEAR);
        cal.set(Calendar.DAY_OF_YEAR, day + 1);
        String tomorrow = AppUtils.formatDate(cal.getTime(), AppConstants.dayMonthYearFormat);
        dueDateView.setText(tomorrow);

        // 999 is the id onCreateDialog answers with the due-date picker.
        dueDateView.setOnClickListener(v -> showDialog(999));
        // The switch starts off and the date view is hidden to match; saveHomework stores a due
        // date only while the switch is on.
        dueDateSwitch.setChecked(false);
        dueDateView.setVisibility(dueDateSwitch.isChecked() ? View.VISIBLE : View.GONE);

        AztecToolbar formattingToolbar = findViewById(R.id.tb_html);
        descriptionEditor = findViewById(R.id.et_description_hw);
        // DisabledEditorFeatures answers the toolbar's media-button callback.
        Aztec.Factory.with(descriptionEditor, formattingToolbar, new DisabledEditorFeatures());

        // Lists are emptied before rebuilding so a second onCreate on the same instance would not
        // duplicate entries.
        classList.clear();
        classNames.clear();
        sectionList.clear();
        sectionNames.clear();
        subjectNames.clear();
        subjectList.clear();

        Set<String> keys = SyncManager.getInstance().getClassMap().keySet();
        for (String key : keys) {
            ClassRoom _class = SyncManager.getInstance().getClassMap().get(key);
            // Only classes with a non-zero access flag are offered.
            if (_class != null && _class.getHasAccess() != 0) {
                classList.add(_class);
            }
        }
        if (classList.size() > 1) {
            // Ids are compared as integers, so every class id must parse as an int or the sort
            // throws NumberFormatException.
            Collections.sort(classList, (o1, o2) -> Integer.parseInt(o1.getId()) - Integer.parseInt(o2.getId()));
        }
        for (ClassRoom _class : classList) {
            classNames.add(_class.getName());
        }

        if (classList.size() > 0) {
            ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, classNames);
            classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            classSpinner.setAdapter(classAdapter);
            classSpinner.setOnItemSelectedListener(new AddHomeWorkClassListener(this));

            sectionAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, sectionNames);
            sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sectionSpinner.setAdapter(sectionAdapter);
            sectionSpinner.setOnItemSelectedListener(new AddHomeWorkSectionListener(this));

            subjectAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, subjectNames);
            subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            subjectSpinner.setAdapter(subjectAdapter);
            subjectSpinner.setOnItemSelectedListener(new AddHomeWorkSubjectListener(this));

            optionalSubjectAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, optionalSubjectNames);
            optionalSubjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            optionalSubjectSpinner.setAdapter(optionalSubjectAdapter);
            optionalSubjectSpinner.setOnItemSelectedListener(new AddHomeWorkOptionalSubjectListener(this));

            // Selecting position 0 lets the class listener start the cascade that fills sections,
            // subjects and optional subjects.
            classSpinner.setSelection(0);
        } else {
            showNoClassesError();
        }
        requestPermissionsWithRationale(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                R.string.permission_for_photo);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The picker opens on the date currently shown, which is tomorrow at first and then
            // the last date chosen.
            Date date = AppUtils.parseDate(dueDateView.getText().toString(), AppConstants.dayMonthYearFormat);
            Calendar mcurrentDate = Calendar.getInstance();
            mcurrentDate.setTime(date);
            DatePickerDialog dialog = new DatePickerDialog(this, dueDateListener,
                    mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                    mcurrentDate.get(Calendar.DAY_OF_MONTH));
            // The minimum is the current moment, so dates before today cannot be picked.
            dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Temp files are removed before the executor is shut down. shutdown lets an already queued
        // load finish but accepts no new work.
        deleteTempFiles();
        executor.shutdown();

    }

    public void loadSubjects() {
        subjectNames.clear();
        subjectList.clear();
        // getSelectedSection throws when the section spinner has no selection, so this is called
        // only after a section is chosen.
        ClassSection subjectGroup = getSelectedSection();
        if (subjectGroup != null) {
            for (String subject : subjectGroup.getSubjects()) {
                // Subject ids missing from the session's subject map are skipped rather than
                // shown.
                Subject2 _subject = SyncManager.getInstance().session.getSubjects().get(subject);
                if (_subject != null) {
                    subjectList.add(_subject);
                }
            }
            if (subjectList.size() > 1) {
                // Sorted by numeric id, then names are rebuilt in the same order so subject
                // spinner positions map back into subjectList. The adapter is not notified here;
                // onSectionSelected does that.
                Collections.sort(subjectList, (o1, o2) -> Integer.parseInt(o1.getId()) - Integer.parseInt(o2.getId()));
            }
            for (Subject2 _subject : subjectList) {
                subjectNames.add(_subject.getSubject());
            }
        }
    }

    public void saveWithoutAttachment(){
        saveHomework(null);
    }

    /**
     * This depends on sectionList and the section spinner's names being index-aligned. With
     * no selection, the position is Spinner.INVALID_POSITION (-1) and get throws.
     */
    public final ClassSection getSelectedSection() {
        return sectionList.get(sectionSpinner.getSelectedItemPosition());
    }

    public final String getSelectedSubjectName() {
        // An optional subject, when chosen, takes precedence over the main subject for the
        // displayed name.
        if (selectedOptionalSubject != null) {
            return selectedOptionalSubject.getSubjectName();
        } else if (selectedSubject != null) {
            return selectedSubject.getSubject();
        } else {
            return "";
        }
    }

    public boolean hasPdfAttachment() {
        // Only the first attachment's MIME type is checked.
        return selectedAttachments.size() > 0 && selectedAttachments.get(0).getMimeType().equalsIgnoreCase("application/pdf");
    }

    public boolean hasImageAttachment() {
        // Uses a substring match, so any type containing "image" counts.
        return selectedAttachments.size() > 0 && selectedAttachments.get(0).getMimeType().contains("image");
    }

    public void saveHomework(String pdfFilePath) {
        if (viewOnly) {
            Toast.makeText(AddHomeWorkActivity.this, getString(R.string.editing_not_allowed),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The created date is today in day-month-year form, while the due date is converted with
        // AppUtils.toApiDate.
        homework.setCreatedDate(AppUtils.formatDate(new Date(), AppConstants.dayMonthYearFormat));
        // For the combined entry from loadSections, the section id stored here is "0" and the name
        // is the comma-joined list.
        homework.setSectionId(getSelectedSection().getSectionId());
        homework.setClassId(selectedClass.getId());
        homework.setSubjectId(selectedSubject.getId());
        homework.setDescription(descriptionEditor.toFormattedHtml());

        homework.setSectionName(getSelectedSection().getSectionName());
        homework.setClassName(selectedClass.getName());
        if (selectedOptionalSubject != null) {
            homework.setOptSubjectId(selectedOptionalSubject.getId());
        }
        homework.setSubjectName(getSelectedSubjectName());
        // The path is reset first so an earlier value on the same Homework object is not kept when
        // this save has no PDF.
        homework.setPdfFilePath(null);
        if (!TextUtils.isEmpty(pdfFilePath)) {
            homework.setPdfFilePath(pdfFilePath);
        }
        if (dueDateSwitch.isChecked()) {
            homework.setDueDate(AppUtils.toApiDate(dueDateView.getText().toString()));
        }

        // viewOnly is always false at this point because of the early return above.
        SyncManager.getInstance().saveEntry(homework, viewOnly);
        // The activity finishes when the success dialog is dismissed.
        AppUtils.showDialogWithDismissListener(this, getString(R.string.saved_successfully), R.string.success,
                R.string.ok, -1,
                dialog -> finish());
    }

    public final void openCamera() {
        // A new picker is built each time, and the path returned by pickImage is kept so
        // onActivityResult can reinitialize a rebuilt picker with it.
        cameraPicker = new CameraImagePicker(this);
        cameraPicker.setImagePickerCallback(imagePickerListener);
        currentImagePath = cameraPicker.pickImage();
        Log.d("AddHomeWorkActivity", "openCameraUsingImagePicker: " + currentImagePath);
    }

    public final void openPdfPicker() {
        filePicker = new FilePicker(this);
        filePicker.setCacheLocation(200);
        // The chooser is limited to PDF files; addAttachment still checks the MIME type and size
        // of what comes back.
        filePicker.setMimeType("application/pdf");
        filePicker.setFilePickerCallback(filePickerListener);
        filePicker.pickFile();
    }

    /**
     * Empties both parallel lists together. The adapter is not refreshed here, so callers that
     * need the grid updated call refreshAttachments.
     */
    public final void clearAttachments() {
        selectedAttachments.clear();
        selectedBitmaps.clear();
    }

    /**
     * Runs once the images have been merged into one PDF, which replaces them as the attachment.
     */
    public static void onPdfCreated(AddHomeWorkActivity activity) {
        activity.clearAttachments();
    }

    public void showAttachmentDialog() {
        // Returns without showing anything when the base class reports missing permissions.
        if (!ensurePermissions(true)) {
            return;
        }
        final ArrayList<CharSequence> permissionItems = new ArrayList<>();

        permissionItems.add(getString(R.string.choose_from_gallery));
        // The PDF option is hidden once the first attachment is an image.
        if (!hasImageAttachment()) {
            permissionItems.add(getString(R.string.select_pdf));
        }
        permissionItems.add(getString(R.string.cancel));

        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // "Take photo" goes first and appears only on devices reporting a camera. With a
            // camera and an image already attached, the items are: take photo, choose from
            // gallery, cancel.
            permissionItems.add(0, getString(R.string.take_photo));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_attachment));
        builder.setItems(permissionItems.toArray(new CharSequence[permissionItems.size()]),
                (dialog, which) -> {
                    // Items are matched by their label text rather than by position, because the
                    // list's contents and order vary with the checks above.
                    if (permissionItems.get(which).equals(getString(R.string.take_photo))) {
                        //Take photo - ensure required permissions
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // The result comes back to onRequestPermissionsResult under 0x59,
                            // which opens the camera if the permission was granted.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA},
                                    0x59);
                        } else {
                            openCamera();
                        }
                    } else if (permissionItems.get(which)
                            .equals(getString(R.string.choose_from_gallery))) {
                        //Gallery
                        galleryPicker = new ImagePicker(this);
                        galleryPicker.setImagePickerCallback(imagePickerListener);
                        galleryPicker.pickImage();
                    } else if (permissionItems.get(which)
                            .equals(getString(R.string.select_pdf))) {
                        openPdfPicker();

                    } else if (permissionItems.get(which).equals(getString(R.string.cancel))) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public final void onSectionSelected() {
        loadSubjects();
        // The first subject is selected automatically and its optional subjects are loaded. With
        // no subjects, selectedSubject is cleared and an error is shown; the adapter is refreshed
        // in either case.
        if (subjectList.size() > 0) {
            selectedSubject = subjectList.get(0);
            subjectSpinner.setSelection(0);
            loadOptionalSubjects();
        } else {
            selectedSubject = null;
            AppUtils.showConfirmDialog(this, getString(R.string.no_subjects_for_class), R.string.error, R.string.ok,
                    null, -1,
                    null);
        }
        subjectAdapter.notifyDataSetChanged();
    }

    public final void deleteTempFiles() {
        try {
            // When currentImagePath is null, as after a PDF attachment, nothing is deleted.
            if (!TextUtils.isEmpty(currentImagePath)) {
                File file = new File(currentImagePath);
                File parentFile = file.getParentFile();
                // Every file in the directory holding currentImagePath is deleted, not only that
                // file.
                if (parentFile != null && parentFile.exists() && parentFile.isDirectory()) {
                    File[] files = parentFile.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void addAttachment(ChosenFile attachment) {
        // Picks the picker library marked as failed are ignored silently.
        if (!attachment.isSuccess()) {
            return;
        }
        String strAttachmentPath = null;
        try {
            String originalPath = attachment.getOriginalPath();
            Bitmap bitmap;
            if (attachment.getMimeType().equalsIgnoreCase("application/pdf")) {
                // A PDF replaces all earlier attachments. This happens before the size check, so
                // an oversized PDF still empties the list.
                selectedAttachments.clear();
                selectedBitmaps.clear();
                // Defaults to 2 MB when no settings object is available.
                int maxAttachmentSize = 2;
                if (SyncManager.getInstance().getSettings().getSettings() != null) {
                    AppSettings settings = SyncManager.getInstance().getSettings().getSettings();
                    maxAttachmentSize = settings.getPdfMaxUploadMb();
                }
                //limit is in MB, attachment size in bytes
                if (attachment.getSize() > maxAttachmentSize * 1024 * 1024) {
                    AppUtils.showConfirmDialog(this, getString(R.string.hw_pdf_attachment_size_not_supported, maxAttachmentSize),
                            R.string.error, R.string.try_again, (dialog, which) -> openPdfPicker(),
                            R.string.ok, null);
                    return;
                }
                // PDFs show a fixed icon as their preview instead of a rendered page.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pdf);
            } else if (attachment.getMimeType().contains("image")) {
                // The path held by the ChosenImage subtype is preferred. The original path is used
                // when that is empty.
                if (attachment instanceof ChosenImage) {
                    strAttachmentPath = ((ChosenImage) attachment).getThumbnailPath();
                }
                if (TextUtils.isEmpty(strAttachmentPath)) {
                    strAttachmentPath = originalPath;
                }
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                bmpFactoryOptions.inJustDecodeBounds = false;
                bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The decoded bitmap is passed through AppUtils.rotateBitmap with the file's Uri,
                // and its IOException is caught below.
                bitmap = AppUtils.rotateBitmap(BitmapFactory.decodeFile(strAttachmentPath, bmpFactoryOptions),
                        Uri.fromFile(new File(strAttachmentPath)));
            } else {
                Toast.makeText(this, R.string.cannot_attach_this_type_of_file, Toast.LENGTH_LONG)
                        .show();
                return;
            }
            // For a PDF, strAttachmentPath is still null here, so currentImagePath is cleared.
            currentImagePath = strAttachmentPath;
            selectedAttachments.add(attachment);
            selectedBitmaps.add(bitmap);

            refreshAttachments();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this,
                    getString(R.string.some_error_occured_performing_this_operation_s, e.getMessage()),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadOptionalSubjects() {
        optionalSubjectNames.clear();
        // The placeholder is added before the options, so the spinner's position 0 means no
        // optional subject is chosen.
        optionalSubjectNames.add(getString(R.string.select));

        optionalSubjectList.clear();
        if (selectedSubject != null) {
            String subjectId = selectedSubject.getId();
            ClassSection section = getSelectedSection();
            if (section != null) {
                // The section's optSubjects map is keyed by main subject id. For example, if
                // subject "7" maps to ["12", "9"] and both ids are known, the list becomes 9, 12
                // after sorting and the names become placeholder, name of 9, name of 12.
                if (section.getOptSubjects().containsKey(subjectId)) {
                    List<String> optionalSubjectIds = getSelectedSection().getOptSubjects().get(subjectId);
                    if (optionalSubjectIds != null) {
                        for (int i = 0; i < optionalSubjectIds.size(); i++) {
                            // Ids missing from the session's optional-subject map are skipped.
                            Subject subSubj = SyncManager.getInstance().session.getOptionalSubjectsList().get(optionalSubjectIds.get(i));
                            if (subSubj != null) {
                                optionalSubjectList.add(subSubj);
                            }
                        }
                    }
                }
                if (optionalSubjectList.size() > 1) {
                    Collections.sort(optionalSubjectList,
                            (o1, o2) -> Integer.parseInt(o1.getId()) - Integer.parseInt(o2.getId()));
                }
                for (Subject _subject : optionalSubjectList) {
                    optionalSubjectNames.add(_subject.getSubjectName());
                }
            }
        }
        // The choice is cleared on every reload, so save asks for a new optional subject whenever
        // the list is non-empty.
        selectedOptionalSubject = null;
        if (optionalSubjectList.size() > 0) {
            // Position 0 is the placeholder, so this resets the spinner to "nothing chosen".
            optionalSubjectSpinner.setSelection(0);
        }
        optionalSubjectAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds sectionList from the sections whose status is not 0. When more than one is
     * active and they share at least one subject, a combined entry with id "0" is inserted. For
     * example, active sections "A" (id 5, subjects m, e, s) and "B" (id 3, subjects m, e) give a
     * combined entry named "A, B" with subjects m and e. After sorting, the order is "0", 3, 5.
     */
    public void loadSections(ClassRoom selectedClass) {
        sectionList.clear();
        sectionNames.clear();
        for (ClassSection section : selectedClass.getSection()) {
            // Only sections with a non-zero homework access flag are offered.
            if (section.getHwAccess() != 0) {
                sectionList.add(section);
            }
        }
        if (sectionList.size() > 1) {
            // combined "all" entry holding only the subjects common to every section
            ClassSection section = new ClassSection();
            ArrayList<String> allSubjects = new ArrayList<>();
            // First pass builds the union of all subject ids and merges every section's
            // optional-subject map. putAll lets a later section's list replace an earlier one
            // under the same key.
            for (ClassSection section_ : sectionList) {
                for (int i = 0; i < section_.getSubjects().size(); i++) {
                    if (!allSubjects.contains(section_.getSubjects().get(i))) {
                        allSubjects.add(section_.getSubjects().get(i));
                    }
                }
                section.getOptSubjects().putAll(section_.getOptSubjects());
            }
            for (ClassSection section_ : sectionList) {
                // Second pass keeps only subjects present in every section, turning the union into
                // an intersection. Removal runs from the end so deleting index i does not shift
                // entries still to be checked, and each dropped subject's optional-subject entry
                // goes with it.
                for (int i = allSubjects.size() - 1; i >= 0; i--) {
                    if (!section_.getSubjects().contains(allSubjects.get(i))) {
                        section.getOptSubjects().remove(allSubjects.get(i));
                        allSubjects.remove(i);
                    }
                }
            }
            if (allSubjects.size() > 0) {
                section.setSectionId("0");
                section.setSubjects(allSubjects);
                List<ClassSection> groups = sectionList;
                String joinedNames;
                if (groups.size() == 0) {
                    joinedNames = "";
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(groups.get(0).getSectionName());
                    for (int i = 1; i < groups.size(); i++) {
                        builder.append(", ");
                        builder.append(groups.get(i).getSectionName());
                    }
                    joinedNames = builder.toString();
                }
                section.setSectionName(joinedNames);
                // Inserted at the front, then placed by the sort below along with the others; ids
                // must parse as ints.
                sectionList.add(0, section);
            }
        }
        if (sectionList.size() > 1) {
            Collections.sort(sectionList,
                    (o1, o2) -> Integer.parseInt(o1.getSectionId()) - Integer.parseInt(o2.getSectionId()));
        }
        // sectionNames is built in the same order as sectionList because
        // getSelectedSection maps a spinner position straight back into sectionList.
        for (ClassSection section : sectionList) {
            // The combined entry is shown as the "all" label, while its stored name stays the
            // joined section names used in the save message and on the saved homework.
            if (section.getSectionId().equalsIgnoreCase("0")) {
                sectionNames.add(getString(R.string.all));
            } else {
                sectionNames.add(section.getSectionName());
            }
        }
    }

    public final void noOp() {}


    /**
     * Passed to Aztec.Factory.with in onCreate; its only callback, for the toolbar's media button,
     * returns false.
     */
    public static class DisabledEditorFeatures implements IAztecToolbarClickListener {

        @Override
        public boolean onToolbarMediaButtonClicked() {
            return false;
        }
    }

}
