/*
 * Shows one homework read-only: subject, class, markdown description, a due-date note and an
 * attachment button. onCreate picks the homework by the special id from the intent, or from the
 * static sharedHomework when no positive id is given, and finishes when neither yields one.
 * bindHomework fills every view from that homework and can run again through refreshHomework, so
 * each branch sets both visibility and text. The attachment button starts a download through
 * AppUtils with a HomeworkViewListener when no usable file exists, and opens the file otherwise.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.leave.DownloadedFile;
import app.leave.Homework;
import app.download.SyncManager;
import app.listeners.HomeworkViewListener;

import androidx.appcompat.app.AppCompatActivity;

import io.noties.markwon.Markwon;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

public class HomeworkViewActivity extends AppCompatActivity {

    /**
     * Static fallback source, read only when the intent carries no positive special id; it is
     * shared across activity instances.
     */
    public static Homework sharedHomework;

    public TextView subjectText;
    public TextView classText;
    public TextView descriptionText;
    public TextView pdfButton;
    public TextView deadlineNoteText;
    public TextView dueDateLabel;
    public TextView dueDateText;
    public ViewGroup dueDateLayout;

    /**
     * Never null when bindHomework runs, because onCreate finishes before binding whenever no
     * homework is found.
     */
    public Homework homework;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        subjectText = findViewById(R.id.tv_subject_ahv);
        classText = findViewById(R.id.tv_class_ahv);
        descriptionText = findViewById(R.id.tv_description_ahv);
        pdfButton = findViewById(R.id.iv_pdf_ahv);
        deadlineNoteText = findViewById(R.id.tv_deadline_note_ahv);
        dueDateLabel = findViewById(R.id.tv_due_date_label_ahv);
        dueDateText = findViewById(R.id.tv_due_date_ahv);
        dueDateLayout = findViewById(R.id.lyt_due_date_value_ahv);
        setTitle(getString(R.string.view_s, SyncManager.getInstance().getHomeworkTitle()));
        // -1 is returned when the extra is absent, so a missing id takes the same path as a
        // non-positive one.
        long specialId = getIntent().getLongExtra("KEY_HOMEWORK_SID", -1L);
        if (specialId <= 0 && sharedHomework == null) {
            finish();
            return;
        }
        if (specialId <= 0) {
            homework = sharedHomework;
        } else {
            homework = SyncManager.getInstance().findEntry(specialId);
        }
        // A homework no longer kept leaves nothing to show either.
        if (homework == null) {
            finish();
            return;
        }
        bindHomework();
    }

    public final void bindHomework() {
        // The button is hidden only when there is neither a local PDF path nor an attachment.
        if (TextUtils.isEmpty(this.homework.getPdfFilePath()) && !this.homework.hasPdfAttachment()){
            pdfButton.setVisibility(View.GONE);
        } else {
            pdfButton.setVisibility(View.VISIBLE);
            // Download is the default label and icon; they switch to Open below when a usable file
            // exists.
            pdfButton.setText(R.string.download_file);
            pdfButton.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_file_download_white_24dp, 0);
            // For an attachment, the button reads Open only if the downloaded-file record exists,
            // is marked downloaded and its file is available; failing any check leaves Download.
            if (this.homework.hasPdfAttachment()) {
                DownloadedFile downloadedFile = SyncManager.getInstance().getDownloadedFile(
                    this.homework.getFilePath());
                if (downloadedFile != null && downloadedFile.isDownloaded() &&
                    downloadedFile.isFileAvailable()) {
                    pdfButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_open_in_new_white_24dp, 0);
                    pdfButton.setText(R.string.open_file);
                }
            } else {
                if (!TextUtils.isEmpty(this.homework.getPdfFilePath())) {
                    pdfButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.ic_open_in_new_white_24dp, 0);
                    pdfButton.setText(R.string.open_file);
                }
            }
            // The click repeats the availability check instead of trusting the label, so a file
            // that went missing after binding is downloaded again.
            pdfButton.setOnClickListener(v -> {
                if (this.homework.hasPdfAttachment()) {
                    DownloadedFile downloadedFile = SyncManager.getInstance().getDownloadedFile(
                        HomeworkViewActivity.this.homework.getFilePath());
                    if (downloadedFile == null || !downloadedFile.isDownloaded() ||
                        !downloadedFile.isFileAvailable()) {
                        // A new record with the homework's file path as URL, the homework's id and
                        // a homework class type is what the download starts from.
                        downloadedFile = new DownloadedFile();
                        downloadedFile.setUrl(HomeworkViewActivity.this.homework.getFilePath());
                        downloadedFile.setClassType("homework");
                        downloadedFile.setId(HomeworkViewActivity.this.homework.getId());
                        AppUtils.downloadFile(HomeworkViewActivity.this,
                            downloadedFile, new HomeworkViewListener(
                            HomeworkViewActivity.this), "pdf");
                    } else {
                        AppUtils.openFile(downloadedFile.getPath(), HomeworkViewActivity.this,
                            getString(R.string.open_s,
                                SyncManager.getInstance().getHomeworkTitle().toLowerCase()));
                    }
                } else {
                    AppUtils.openFile(HomeworkViewActivity.this.homework.getPdfFilePath(),
                        HomeworkViewActivity.this, getString(R.string.open_s,
                        SyncManager.getInstance().getHomeworkTitle().toLowerCase()));
                }
            });
        }
        // render the description as markdown
        Markwon.Builder builder = Markwon.builder(this);
        // HtmlPlugin handles HTML tags inside the description and LinkifyPlugin makes plain links
        // in it clickable.
        HtmlPlugin plugin = HtmlPlugin.create();
        builder.usePlugin(plugin);
        LinkifyPlugin linkPlugin = LinkifyPlugin.create(3);
        builder.usePlugin(linkPlugin);
        builder.build().setMarkdown(descriptionText, this.homework.getDescription());
        subjectText.setText(this.homework.getSubjectName());
        classText.setText(this.homework.getClassAndSection());
        Homework homework = this.homework;
        // The whole due-date row is hidden in two cases: an empty due date, or a days count equal
        // to Integer.MAX_VALUE from getDaysUntilDue.
        if (AppUtils.isEmptyDate(homework.getDueDate())) {
            dueDateLabel.setVisibility(View.GONE);
            dueDateLayout.setVisibility(View.GONE);
        } else {
            int daysUntilDue = homework.getDaysUntilDue();
            if (daysUntilDue == Integer.MAX_VALUE) {
                dueDateLabel.setVisibility(View.GONE);
                dueDateLayout.setVisibility(View.GONE);
            } else {
                dueDateLayout.setVisibility(View.VISIBLE);
                dueDateLabel.setVisibility(View.VISIBLE);
                // The default color is applied first on every bind, so a past-due color from an
                // earlier bind does not stick.
                deadlineNoteText.setTextColor(getResources().getColor(R.color.colorDeadlineDefault));
                dueDateText.setText(AppUtils.formatDisplayDate(homework.getDueDate()));
                // Negative counts mean overdue and 0 means today; 1 picks the singular string,
                // while 3, for example, fills the plural string with 3.
                if (daysUntilDue < 0) {
                    deadlineNoteText.setText(getString(R.string.past_due_date));
                    deadlineNoteText.setTextColor(getResources().getColor(R.color.colorDeadlinePast));
                } else if (daysUntilDue == 0) {
                    deadlineNoteText.setText(getString(R.string.due_today));
                } else if (daysUntilDue == 1) {
                    deadlineNoteText.setText(getString(R.string.due_in_d_day, daysUntilDue));
                } else {
                    deadlineNoteText.setText(getString(R.string.due_in_d_days, daysUntilDue));
                }
            }
        }
    }

    /**
     * Static hook that re-runs bindHomework on an existing screen.
     */
    public static void refreshHomework(HomeworkViewActivity activity) {
        activity.bindHomework();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
