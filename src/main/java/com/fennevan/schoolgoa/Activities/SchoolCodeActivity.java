/*
 * Handles first-time school setup: it takes a school code, sends it with the session's FCM token
 * to the SyncManager API, and hands the result to a SchoolCodeAuthCallback. The static helpers let
 * other classes holding the activity start the next screen, open the login screen or run an
 * automatic login. autoLogin authenticates with the credentials stored in the local database and
 * records in the session whether the saved token was verified.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.DatabaseHandler;
import app.download.LoginCallback;
import app.download.SchoolCodeCallback;
import app.download.SyncManager;
import app.leave.Credentials;
import app.listeners.SchoolCodeAuthCallback;

import app.dialogs.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

public class SchoolCodeActivity extends AppCompatActivity {

    public EditText schoolCodeField;

    public static void requestAutoLogin(SchoolCodeActivity activity, String schoolCode, boolean showWarning) {
        activity.autoLogin(schoolCode, showWarning);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_code);
        schoolCodeField = findViewById(R.id.et_school_code_asc);
        // Returns true to consume the Done action only when a request was actually sent; an empty
        // code returns false.
        schoolCodeField.setOnEditorActionListener((v, actionId, event) -> actionId == EditorInfo.IME_ACTION_DONE && submitSchoolCode());
        findViewById(R.id.tv_submit_asc).setOnClickListener(view -> submitSchoolCode());
    }

    /**
     * Uses runOnUiThread so it can be called from network callback threads; finishing removes this
     * screen from the back stack.
     */
    public final void startNext(Intent intent) {
        runOnUiThread(() -> {
            startActivity(intent);
            finish();
        });
    }

    public final void openLogin() {
        Intent intent = new Intent(SchoolCodeActivity.this, LoginActivity.class);
        runOnUiThread(() -> {
            startActivity(intent);
            finish();
        });
    }

    /**
     * Returns true when the request is sent and false when the field is empty, which marks the
     * field with an error.
     */
    public final boolean submitSchoolCode() {
        boolean valid = true;
        if (TextUtils.isEmpty(schoolCodeField.getText().toString())) {
            valid = false;
            schoolCodeField.setError(getString(R.string.invalid_input));
            schoolCodeField.requestFocus();
        }
        if (valid) {
            AppUtils.showProgress(SchoolCodeActivity.this, getString(R.string.fetching_school_details));
            String schoolCode = StringUtils.getText(schoolCodeField);
            SyncManager manager = SyncManager.getInstance();
            SchoolCodeAuthCallback callback = new SchoolCodeAuthCallback(SchoolCodeActivity.this, schoolCode);
            // The progress dialog is left open here; this method does not hide it.
            manager.api.getSchoolData(schoolCode, manager.session.getFcmToken(), "YOUR_API_KEY").enqueue(new SchoolCodeCallback(manager, callback));
            return true;
        }
        return false;
    }

    public static void showLogin(SchoolCodeActivity activity) {
        activity.openLogin();
    }

    public static void launch(SchoolCodeActivity activity, Intent intent) {
        activity.startNext(intent);
    }

    /**
     * The token is marked unverified and saved before the request, so a failed or interrupted
     * attempt leaves it unverified. It becomes verified only in onSuccess.
     */
    public final void autoLogin(String schoolCode, boolean showWarning) {
        SyncManager.getInstance().session.setSavedTokenVerified(false);
        SyncManager.getInstance().saveSession();
        AppUtils.showProgress(SchoolCodeActivity.this, getString(showWarning ? R.string.trying_to_login_automatically : R.string.logging_you_automatically));
        SyncManager manager = SyncManager.getInstance();
        SyncManager.CompletionCallback callback = new SyncManager.CompletionCallback() {
            @Override
            public void onSuccess() {
                AppUtils.hideProgress();
                SyncManager.getInstance().session.setSavedTokenVerified(true);
                SyncManager.getInstance().saveSession();
                SchoolCodeActivity.this.startNext(new Intent(SchoolCodeActivity.this, MainActivity.class));
            }

            @Override
            public void onError(String errorMsg) {
                AppUtils.hideProgress();
                // OK goes to the login screen. Try again repeats the attempt with showWarning
                // true, which switches the progress text to the trying message.
                AppUtils.showConfirmDialog(SchoolCodeActivity.this, getString(R.string.unable_to_auto_login), R.string.error, R.string.ok, (di, i) -> SchoolCodeActivity.this.openLogin(), R.string.try_again, (di, i) -> SchoolCodeActivity.this.autoLogin(schoolCode, true));
            }
        };
        Credentials loginDetails = new DatabaseHandler(SchoolCodeActivity.this).getStoredUser();
        manager.api.authenticateUser(loginDetails.getUsername(), loginDetails.getPassword()).enqueue(new LoginCallback(manager, callback));
    }

}
