/*
 * Shows the user's leaves in three tabs and has a button that opens ApplyLeaveActivity. The first
 * two tabs each get a LeavesListFragment told its list type through KEY_TYPE, and the third shows
 * a LeaveBalanceFragment.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennevan.school.teachers.R;

import app.fragments.LeaveBalanceFragment;
import app.fragments.LeavesListFragment;
import app.listeners.FullscreenBaseActivity;

import androidx.fragment.app.FragmentPagerAdapter;

public class LeaveListActivity extends FullscreenBaseActivity {

    /**
     * Tab order must match getItem: indexes 0 and 1 are leave lists and index 2 is the balance.
     */
    public static final int[] tabTitles =
            new int[]{R.string.my_leaves, R.string.pending_approval, R.string.leave_balance};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaves_list);
        findViewById(R.id.btn_apply_leave_all).setOnClickListener(v -> startActivity(
                new Intent(LeaveListActivity.this, ApplyLeaveActivity.class)));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tb_content_all);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content_all);
        tabLayout.setupWithViewPager(viewPager);
        // behavior 1: only the current fragment is resumed
        viewPager.setAdapter(new FragmentPagerAdapter(
                getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                // Position 0 becomes type 1 and position 1 becomes type 2; every position from 2
                // up gets a LeaveBalanceFragment.
                if (position < 2) {
                    fragment = new LeavesListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_TYPE", position + 1);
                    fragment.setArguments(bundle);
                } else {
                    fragment = new LeaveBalanceFragment();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows tabTitles, so adding a title adds a page without adding a
                // getItem branch.
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(tabTitles[position]);
            }
        });
    }
}
