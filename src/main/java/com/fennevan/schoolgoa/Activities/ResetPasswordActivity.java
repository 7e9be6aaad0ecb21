/*
 * Takes a new password entered twice and submits it for the user id passed in the intent. The done
 * key on the confirm field and the submit button both run the same validation. Only when both
 * fields are filled and match does it show progress and send resetPassword asynchronously, with
 * the reply going through MapDataCallback to ResetPasswordListener.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.listeners.ResetPasswordListener;
import app.download.MapDataCallback;
import app.dialogs.StringUtils;
import app.download.SyncManager;

import androidx.appcompat.app.AppCompatActivity;

public class ResetPasswordActivity extends AppCompatActivity {

    public EditText newPasswordField;
    public EditText confirmPasswordField;

    public String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        newPasswordField = findViewById(R.id.et_new_pass_arp);
        confirmPasswordField = findViewById(R.id.et_new_pass_confirm_arp);

        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // The action is consumed only when validation passes. Otherwise false lets the
                    // default editor handling run.
                    return submitNewPassword();

                }

                return false;
            }
        });

        findViewById(R.id.tv_submit_arp).setOnClickListener(v -> {
            submitNewPassword();
        });

        // May be null when the intent lacks "KEY_USER_ID". It is still read before any submission
        // can run, because input only arrives after onCreate returns.
        userId = getIntent().getStringExtra("KEY_USER_ID");
    }

    public final boolean submitNewPassword() {
        boolean validated = true;
        View view = null;

        // Checks run in order and only the first failure is flagged and focused. The empty check
        // uses the untrimmed text, so a field of spaces passes here, while the new password is
        // trimmed before the match comparison.
        if(TextUtils.isEmpty(newPasswordField.getText().toString())) {
            newPasswordField.setError(getString(R.string.invalid_input));
            view = newPasswordField;
            view.requestFocus();
            validated = false;
        } else if(TextUtils.isEmpty(confirmPasswordField.getText().toString())) {
            confirmPasswordField.setError(getString(R.string.invalid_input));
            view = confirmPasswordField;
            view.requestFocus();
            validated = false;
        } else if(!StringUtils.getText(confirmPasswordField).equals(newPasswordField.getText().toString().trim())) {
            confirmPasswordField.setError(getString(R.string.password_mismatch));
            view = confirmPasswordField;
            view.requestFocus();
            validated = false;
        }

        if (validated) {

            AppUtils.showProgress(ResetPasswordActivity.this, getString(R.string.resetting_password));
            SyncManager syncManager = SyncManager.getInstance();
            syncManager.api.resetPassword(StringUtils.getText(newPasswordField), userId)
                    .enqueue(new MapDataCallback(syncManager, new ResetPasswordListener(ResetPasswordActivity.this)));
        }
        // Returned to the editor action listener to decide whether the done key was consumed.
        return validated;
    }
}
