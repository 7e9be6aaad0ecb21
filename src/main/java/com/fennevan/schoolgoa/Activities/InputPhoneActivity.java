/*
 * Collects a phone number and a username and asks SyncManager to send a reset code, reporting the
 * result to an InputPhoneCallback.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.listeners.InputPhoneCallback;

import androidx.appcompat.app.AppCompatActivity;

public class InputPhoneActivity extends AppCompatActivity {

    public EditText phoneField;
    public EditText usernameField;

    public long lastRequestTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone);
        phoneField = findViewById(R.id.et_phone_no_aip);
        usernameField = findViewById(R.id.et_username_aip);

        // Pressing done in the username field submits; the return value tells the keyboard whether
        // the action was consumed.
        usernameField.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                return requestOtp();
            }
            return false;
        });
        findViewById(R.id.tv_submit_aip).setOnClickListener(v -> requestOtp());
    }

    /**
     * Only the phone field is checked, and only for being empty; the username is sent as typed,
     * even when empty. Returns true once the request has been started.
     */
    public final boolean requestOtp() {
        boolean valid = true;
        if (TextUtils.isEmpty(phoneField.getText().toString())) {
            phoneField.setError(getString(R.string.invalid_input));
            phoneField.requestFocus();
            valid = false;
        }
        if (valid) {
            // The progress indicator appears before the request is made.
            AppUtils.showProgress(InputPhoneActivity.this, getString(R.string.sending_otp));
            SyncManager.getInstance().requestResetCode(phoneField.getText().toString(),
                    usernameField.getText().toString(), new InputPhoneCallback(InputPhoneActivity.this));
            return true;
        }
        return false;
    }

}
