/*
 * Shows meeting lists in a ViewPager of MeetingListFragment pages, each told which list to load by
 * a KEY_TYPE argument. Teacher logins get two pages with tabs and a create button that opens
 * ScheduleMeetingActivity. Other logins get a single page, with the tabs and button hidden.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennevan.school.teachers.R;

import app.download.AppConstants;
import app.fragments.MeetingListFragment;
import app.listeners.FullscreenBaseActivity;

import androidx.fragment.app.FragmentPagerAdapter;

public class MeetingsActivity extends FullscreenBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings);
        TabLayout tb = findViewById(R.id.tb_top_am);
        ViewPager pager = findViewById(R.id.vp_content_am);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to the
        // resumed state.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // getCount and getItem must agree: teacher logins see 2 pages, others 1.
                return AppConstants.isTeacherLogin() ?  2 : 1;
            }

            @Override
            public Fragment getItem(int position) {
                if (AppConstants.isTeacherLogin()) {
                    // For teachers, page 0 gets type 2 and page 1 gets type 1. Every other login
                    // gets type 1 on its single page.
                    int type = position == 0 ? 2 : 1;
                    Fragment fragment = new MeetingListFragment();
                    Bundle b = new Bundle();
                    b.putInt("KEY_TYPE", type);
                    fragment.setArguments(b);
                    return fragment;

                } else {
                    Fragment fragment = new MeetingListFragment();
                    Bundle b = new Bundle();
                    b.putInt("KEY_TYPE", 1);
                    fragment.setArguments(b);
                    return fragment;
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 is titled as all meetings and any other position as my meetings. The
                // titles only appear for teachers, since the tabs are hidden otherwise.
                return position == 0 ? getString(R.string.all_meetings) : getString(R.string.my_meetings);
            }
        });

        View createBtn = findViewById(R.id.btn_create_am);
        if (AppConstants.isTeacherLogin()) {
            createBtn.setVisibility(View.VISIBLE);
            tb.setVisibility(View.VISIBLE);
            createBtn.setOnClickListener(v -> {
                startActivity(new Intent(MeetingsActivity.this, ScheduleMeetingActivity.class));
            });
            // The tabs are linked to the pager only when they are shown, and they take their
            // labels from getPageTitle.
            tb.setupWithViewPager(pager);
        } else {
            tb.setVisibility(View.GONE);
            createBtn.setVisibility(View.GONE);
        }
        pager.setCurrentItem(0);
    }
}
