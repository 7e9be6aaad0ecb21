/*
 * Shows notices in twelve month tabs covering one academic year that runs from June to May.
 * onCreate builds one NoticeListFragment per academic month and opens the tab for the current
 * month. Each onResume first regroups the notices already cached in SyncManager into its shared
 * month map. It then requests the notices that changed since the last update and hands the
 * response to NoticeLoadCallback. groupNoticesByMonth keeps only notices from the current academic
 * year, keys them by calendar month, and tells every fragment to reload. The nested
 * GestureTouchListener turns taps and long presses on RecyclerView rows into item click callbacks.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.listeners.FullscreenBaseActivity;
import app.listeners.NoticeLoadCallback;
import app.adapters.TabsPagerAdapter;
import app.leave.NotificationResult;
import app.fragments.NoticeClickListener;
import app.fragments.NoticeListFragment;
import app.download.AppConstants;
import app.download.SyncManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

public class NoticeActivity extends FullscreenBaseActivity {
    public TabLayout tabLayout;
    public TabsPagerAdapter pagerAdapter;

    /**
     * Static entry point that regroups and reloads the notices of the given activity instance.
     */
    public static void refreshNotices(NoticeActivity activity) {
        activity.groupNoticesByMonth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice);

        final ViewPager viewPager = findViewById(R.id.viewpagerNotice);
        tabLayout = (TabLayout) findViewById(R.id.tabsNotice);

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        String monthText = "";
        // The loop counter is an academic month index, where 1 is June and 12 is May, so tab
        // position equals index minus one. The fragment receives this index, not the calendar
        // month.
        for (int month = 1; month<13; month++) {

            NoticeListFragment noticeListFragment = new NoticeListFragment();
            noticeListFragment.setMonth(month);

            switch (month) {
                case 1:
                    monthText = "Jun";
                    break;
                case 2:
                    monthText = "Jul";
                    break;
                case 3:
                    monthText = "Aug";
                    break;
                case 4:
                    monthText = "Sep";
                    break;
                case 5:
                    monthText = "Oct";
                    break;
                case 6:
                    monthText = "Nov";
                        break;
                case 7:
                    monthText = "Dec";
                    break;
                case 8:
                    monthText = "Jan";
                    break;
                case 9:
                    monthText = "Feb";
                    break;
                case 10:
                    monthText = "Mar";
                    break;
                case 11:
                    monthText = "Apr";
                    break;
                case 12:
                    monthText = "May";
                    break;
                // Not reached, because the loop only produces values from 1 to 12.
                default:
                    monthText = "Jan";
                    break;
            }
            pagerAdapter.addFragment(noticeListFragment, monthText);
        }
        viewPager.setAdapter(pagerAdapter);


        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, with January as 0. June (5) maps to tab 0 and December
        // (11) maps to tab 6. January through May (0 to 4) add 7, so March (2) maps to tab 9,
        // titled "Mar".
        int pos = month;
        if (pos>=5) {
            pos = month - 5;
        } else {
            pos = month + 7;
        }
        viewPager.setCurrentItem(pos);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        groupNoticesByMonth();

        // The time is captured before the request starts and passed to the callback, so notices
        // changed while the call is in flight fall after that mark.
        final long lastSync = System.currentTimeMillis();

        AppUtils.showProgress(NoticeActivity.this, null);
        String sync;
        // A last update of 0 means no update time has been recorded, so a fixed placeholder string
        // is sent instead of a formatted date.
        if (SyncManager.getInstance().getLastUpdate()!=0) {
            sync = AppUtils.formatDate(
                    new Date(SyncManager.getInstance().getLastUpdate()),
                    AppConstants.defaultDateTimeFormat);
        } else {
            sync = "0000-00-00 00:00:00";
        }
        Call<ArrayList<NotificationResult>> noticesCall = SyncManager.getInstance().api.getNotices(
                SyncManager.getInstance().getSettings().getToken(),
                sync);

        noticesCall.enqueue(new NoticeLoadCallback(NoticeActivity.this, lastSync));
    }

    public final void groupNoticesByMonth() {
        // Cleared first so that running the grouping on every resume does not add the same notice
        // twice.
        SyncManager.getInstance().getNoticeMap().clear();

        for (int i=0;i<SyncManager.getInstance().getNoticeList().size();i++) {
            Date eventDate = AppUtils.parseDate(
                    SyncManager.getInstance().getNoticeList().get(i).getCreatedDate(), AppConstants.dateFormat);
            // Date.getMonth is zero-based, so the key is "1" for January through "12" for
            // December. The key is created before the year filter runs, so a month can end up with
            // an empty list.
            String month = String.valueOf(eventDate.getMonth()+1);

            if (!SyncManager.getInstance().getNoticeMap().containsKey(month)) {
                SyncManager.getInstance().getNoticeMap().put(month, new ArrayList<>());
            }

            //Start year of the current academic term
            Calendar calendar = Calendar.getInstance();
            // Date.getYear counts from 1900, so the current year is shifted the same way for
            // comparison. Before June, the term started the previous year: in March 2024 this
            // gives 124, then 123.
            int curYearBasedOnAcademicTerm = calendar.get(Calendar.YEAR)-1900;
            if (calendar.get(Calendar.MONTH)<5) {
                curYearBasedOnAcademicTerm--;
            }

            //add based on current academic year
            if (eventDate.getMonth()>=0 && eventDate.getMonth()<5) {
                if (curYearBasedOnAcademicTerm == eventDate.getYear()-1) {
                    SyncManager.getInstance().getNoticeMap().get(month).add(SyncManager.getInstance().getNoticeList().get(i));
                }
            } else {
                if (curYearBasedOnAcademicTerm == eventDate.getYear()) {
                    SyncManager.getInstance().getNoticeMap().get(month).add(SyncManager.getInstance().getNoticeList().get(i));
                }
            }
        }

        // The cast relies on the adapter holding only the NoticeListFragment instances added in
        // onCreate.
        pagerAdapter.notifyDataSetChanged();
        for (Fragment fragment : pagerAdapter.fragments) {
            ((NoticeListFragment) fragment).loadNotices();
        }
    }

    /**
     * Row click contract used by GestureTouchListener.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * The listener passed in must be a NoticeClickListener, because both callbacks cast to that
     * type.
     */
    public static class GestureTouchListener implements RecyclerView.OnItemTouchListener {
        public ItemClickListener itemClickListener;
        public GestureDetector gestureDetector;

        public GestureTouchListener(final Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
            this.itemClickListener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent report true for the
                    // up event of a tap, which is what fires onItemClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The pressed row is found from the touch coordinates. Nothing is reported
                    // when the press lands between rows.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        ((NoticeClickListener) listener).onItemLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && itemClickListener  != null && gestureDetector .onTouchEvent(e)) {
                ((NoticeClickListener) itemClickListener).onItemClick(child, rv.getChildPosition(child));
            }
            // Never intercepts, so the RecyclerView keeps scrolling and its children keep
            // receiving touches normally.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
