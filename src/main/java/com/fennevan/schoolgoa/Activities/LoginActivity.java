/*
 * Signs the user in with a username and password and submits stored credentials automatically when
 * a saved username exists. onCreate shows the school name from the session, reads the stored user
 * through DatabaseHandler and, if a username is present, fills both fields and clicks the login
 * button itself. onClick validates both fields, shows progress and enqueues SyncManager's
 * authenticate call with a LoginCallback. The terms text becomes a link, and the forgot-password
 * entry is hidden.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.DatabaseHandler;
import app.download.SyncManager;
import app.leave.Credentials;
import app.listeners.LoginCallback;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    public Button loginButton;
    public EditText usernameField;
    public EditText passwordField;
    public TextView termsText;
    public Credentials savedCredentials;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        loginButton = findViewById(R.id.bLogin);
        usernameField = findViewById(R.id.et_username);
        passwordField = findViewById(R.id.etPassword);
        termsText = findViewById(R.id.tv_terms_fragment_login);
        loginButton.setOnClickListener(this);

        ((TextView) findViewById(R.id.textView2)).setText(SyncManager.getInstance().session.getSchoolCodeData().getName());
        findViewById(R.id.tv_forgot_pswd_fragment_login).setOnClickListener(this);

        Log.d("ASDF", "onCreate");
        DatabaseHandler db = new DatabaseHandler(this);
        // Any exception while reading the stored user or starting the automatic login is only
        // printed, and the screen stays open for manual entry.
        try {
            savedCredentials = db.getStoredUser();
            if (savedCredentials.getUsername() != null) {
                usernameField.setText(savedCredentials.getUsername());
                passwordField.setText(savedCredentials.getPassword());

                // Runs onClick as if the user had tapped login, so stored credentials go through
                // the same validation and request.
                loginButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // The terms string serves as a regular expression; Linkify turns each match into a link
        // made by appending the matched text to the given base URL.
        Pattern pattern = Pattern.compile(getString(R.string.terms_and_conditions));
        Linkify.addLinks(termsText, pattern, "http://www.vendor.example/privacy-policy?k=");
        // The forgot-password text keeps its click listener but is hidden, so the user cannot tap
        // it.
        findViewById(R.id.tv_forgot_pswd_fragment_login).setVisibility(View.GONE);
    }

    /**
     * validation done successfully calling api for login
     * process
     */

    @Override
    public void onClick(View v) {
        if (v.equals(loginButton)) {
            // Both fields must pass AppUtils.isValidInput; otherwise nothing is sent and no
            // progress is shown.
            if (AppUtils.isValidInput(usernameField) && AppUtils.isValidInput(passwordField)) {
                AppUtils.showProgress(LoginActivity.this, null);
                String username = usernameField.getText().toString();
                String password = passwordField.getText().toString();
                // The request is enqueued, so onClick returns at once and LoginCallback handles
                // the response.
                SyncManager.getInstance().api.authenticateUser(username, password).enqueue(new LoginCallback(LoginActivity.this));
            }
        } else if (v.getId() == R.id.tv_forgot_pswd_fragment_login) {
            startActivity(new Intent(this, InputPhoneActivity.class));
        }
    }

}
