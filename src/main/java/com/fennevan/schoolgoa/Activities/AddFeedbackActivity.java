/*
 * Collects a feedback title and description and queues them as a local record in the shared sync
 * session. Saving requires a non-blank description; the title may be empty. The record is appended
 * to the session's feedback list, the session is saved, and a success dialog closes the screen
 * from its OK button. The up button also finishes the screen.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.LocalRecord;
import app.dialogs.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

public class AddFeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText titleInput, descriptionInput;

    @Override
    public void onCreate(Bundle oldd) {
        super.onCreate(oldd);
        setContentView(R.layout.activity_add_feedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btn_save_aaf).setOnClickListener(this);
        titleInput = findViewById(R.id.et_title_aaf);
        descriptionInput = findViewById(R.id.et_description_aaf);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item finishes the screen but is still passed on to super.
        if (id == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        boolean isValid = true;
        // Trimming makes a description of only spaces count as empty, so it is rejected like a
        // blank one.
        String desc = descriptionInput.getText().toString().trim();
        if (desc.isEmpty()) {
            descriptionInput.setError(getString(R.string.invalid_input));
            descriptionInput.requestFocus();
            isValid = false;
        }
        if (isValid) {
            SyncManager syncManager = SyncManager.getInstance();
            String description = StringUtils.getText(descriptionInput);
            String title = StringUtils.getText(titleInput);
            // The record's author is the app's "me" string, looked up through the sync manager's
            // context.
            syncManager.session.feedbacks.add(new LocalRecord(description, syncManager.context.getString(R.string.me), title));
            // Saved at once, so the record is kept until the background sync uploads it.
            syncManager.saveSession();
            // finish runs only from the dialog's OK click, so the form stays on screen until the
            // user confirms.
            AppUtils.showConfirmDialog(this, getString(R.string.s_added_successfully, getString(R.string.feedback)), R.string.success, R.string.ok, (dialogInterface, i) -> finish(), -1, null);
        }
    }
}
