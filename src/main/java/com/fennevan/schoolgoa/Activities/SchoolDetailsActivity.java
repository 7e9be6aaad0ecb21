/*
 * Shows the school's name, city, email, phone, address and head details from the profile cached in
 * SyncManager, in a screen with an up button. It starts a school details request whose callback
 * gets this activity, and it draws the cached profile straight away without waiting for that
 * request.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import app.download.SyncManager;
import app.leave.SchoolProfile;
import app.listeners.SchoolDetailsCallback;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class SchoolDetailsActivity extends AppCompatActivity {

    public TextView organisationView;
    public TextView cityView;
    public TextView mailView;
    public TextView phoneView;
    public TextView addressView;
    public LinearLayout headDetailsParent;

    public SchoolProfile schoolInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.school));

        organisationView = findViewById(R.id.tv_organisation_school);
        cityView = findViewById(R.id.tv_city_school);
        mailView = findViewById(R.id.tv_mail_school);
        phoneView = findViewById(R.id.tv_phone_school);
        addressView = findViewById(R.id.tv_address_school);
        headDetailsParent = findViewById(R.id.lyt_head_details_parent);

        // The response goes to SchoolDetailsCallback. The line below draws whatever profile is
        // cached now.
        SyncManager.getInstance().api.getSchoolDetails(SyncManager.getInstance().getSettings().getToken()).enqueue(new SchoolDetailsCallback(SchoolDetailsActivity.this));

        showSchoolDetails();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the call still passes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Log.d("", "home pressed");
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Can be called more than once; the head rows are cleared first so they are not added twice.
     */
    public final void showSchoolDetails() {
        organisationView.setText(SyncManager.getInstance().getProfile().getOrganisation());
        cityView.setText(SyncManager.getInstance().getProfile().getCity());
        mailView.setText(SyncManager.getInstance().getProfile().getEmail());
        phoneView.setText(SyncManager.getInstance().getProfile().getContact1());
        // The address is only set, and trimmed, when present; otherwise the view keeps its current
        // text.
        if (SyncManager.getInstance().getProfile().getAddress() != null)
            addressView.setText(SyncManager.getInstance().getProfile().getAddress().trim());

        headDetailsParent.removeAllViews();
        HashMap<String, String> headDetails = SyncManager.getInstance().getProfile().getHeadDetails();
        // Row order follows HashMap iteration, not insertion order. A profile stored without head
        // details (or none stored yet) has no map, and then no rows are added.
        if (headDetails != null) for (String key : headDetails.keySet()) {
            String value = headDetails.get(key);
            // Each head detail is a separate row inflated with no parent and then added to the
            // container.
            View view = getLayoutInflater().inflate(R.layout.head_detail_item, null);
            ((TextView) view.findViewById(R.id.tv_head_element_label)).setText(key);
            ((TextView) view.findViewById(R.id.tv_head_element_value)).setText(value);
            headDetailsParent.addView(view);
        }

    }
}
