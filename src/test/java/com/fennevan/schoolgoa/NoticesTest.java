/*
 * Drives the notices screen, opened from its dashboard tile, against the test server. Both tests
 * go through openNotices, which waits for the progress dialog to clear so that the fetched notices
 * are in place before any assertion. The first test checks the month tab, the shortened row and
 * the full text in the dialog a tap opens. The second adds a notice on the server after the first
 * fetch. It then checks that returning to the screen brings that notice in once, and that
 * SyncManager still has it after being initialised again.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.NoticeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.fragments.NoticeListFragment;
import stubs.server.Store;

/** The notices screen from the dashboard: month tabs, rows, the dialog, and the fetch of what is new. */
public class NoticesTest extends ServerTestCase {

    /**
     * Builds the activity from the intent the WF_SMS tile would start, then waits until
     * AppUtils.progressDialog is null, which marks the end of the fetch.
     */
    private static ActivityController<NoticeActivity> openNotices() {
        ActivityController<NoticeActivity> notices = Robolectric.buildActivity(NoticeActivity.class, AppFlow.openTile("WF_SMS")).setup();
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        return notices;
    }

    @Test
    public void todaysNoticeShowsCutInThisMonthsTabAndWholeInTheDialog() {
        NoticeActivity notices = openNotices().get();
        ViewPager pager = notices.findViewById(R.id.viewpagerNotice);
        // The pager opens on the tab titled with the current month as an English three-letter
        // abbreviation, for example Mar.
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(new Date()), notices.pagerAdapter.getPageTitle(pager.getCurrentItem()));
        int shown = 0;
        // Counts the notices in every tab fragment, not only the visible one, so a notice filed
        // under the wrong month still counts.
        for (Fragment tab : notices.pagerAdapter.fragments) shown += ((NoticeListFragment) tab).notices.size();
        assertEquals(1, shown); // the 2024 notices belong to another academic year
        NoticeListFragment tab = (NoticeListFragment) notices.pagerAdapter.getItem(pager.getCurrentItem());
        View row = AppFlow.row(tab.recyclerView, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_read_more).getVisibility());
        // A down and an up at the row's centre, 50 ms apart, reach the RecyclerView as a single
        // tap on row 0.
        long now = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        tab.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tab.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is today's date in the form Mar 05, 2025, and the message carries the
        // whole notice, whose first and last words are checked.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(new Date()), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        String text = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        assertTrue(text, text.startsWith("Annual day rehearsals") && text.endsWith("from the side gate."));
    }

    @Test
    public void aReturnFetchesOnlyNewerNoticesAndTheSessionKeepsThem() {
        ActivityController<NoticeActivity> notices = openNotices();
        // SyncManager holds three notices, although only one of them shows in the tabs.
        assertEquals(3, SyncManager.getInstance().getNoticeList().size());
        String fetched = Store.now();
        TestServer.waitFor(() -> !Store.now().equals(fetched)); // the notice comes a second after the fetch
        server.getStore().list("notices").add(Store.put(new JsonObject(), "id", "4", "multicast_id", "m-4", "user_id", "0",
                "message", "Buses leave at 2 pm today.", "response", "", "status", "1", "created_date", Store.now()));
        // Returns to the screen twice. The first return brings the new notice in; the second must
        // not add it again, so the count ends at four rather than five.
        for (int visit = 0; visit < 2; visit++) {
            notices.pause().resume();
            TestServer.waitFor(() -> AppUtils.progressDialog == null);
        }
        assertEquals(4, SyncManager.getInstance().getNoticeList().size());
        // Initialising SyncManager again and still finding the new message at index 3 shows that
        // the fetched notice outlives a fresh init.
        SyncManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("Buses leave at 2 pm today.", SyncManager.getInstance().getNoticeList().get(3).getMessage());
    }
}
