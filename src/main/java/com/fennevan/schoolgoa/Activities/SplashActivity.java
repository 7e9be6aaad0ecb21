/*
 * Chooses the first screen at launch: the main screen when SyncManager has a stored profile,
 * otherwise school code entry. It finishes itself in either case, so back does not return to it.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.fennevan.school.teachers.R;

import app.download.SyncManager;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (SyncManager.getInstance().hasProfile()) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, SchoolCodeActivity.class));
        }
        finish();
    }
}
