/*
 * Drives the leave screens end to end against the test server. Each test logs in through
 * Tiles.open on the WF_LEAVE tile, acts on the list, the apply form or the detail dialog, and then
 * checks both the rows on screen and the records in the server's store. The helpers build on one
 * another: tab selects a page and finds its fragment, rows turns that page's list into text, open
 * taps a row and returns the detail dialog, and applyScreen starts the apply form from the list.
 * The store holds two leaves before any new application, so the first new application is expected
 * to get id 3.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.ApplyLeaveActivity;
import com.fennevan.schoolgoa.Activities.LeaveListActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.fragments.LeaveBalanceFragment;
import app.fragments.LeavesListFragment;
import d.o.a.dialog.LeaveDetailDialog;
import stubs.server.Store;

/** Leave from the dashboard tile: applying, the two lists, the detail dialog's decisions and the balance. */
public class LeaveTest extends ServerTestCase {
    /**
     * Strings are resolved through the app context so that expected messages follow the app's own
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The lists and the detail dialog display dates as dd/MM/yyyy, for example 15/07/2024, while
     * the store keeps yyyy-MM-dd.
     */
    private final SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Reads the status field of the leave record with this id straight from the server's store, so
     * tests check what the server kept rather than what a screen shows.
     */
    private String status(String leaveId) {
        return Store.str(server.getStore().find("leaves", "id", leaveId), "status");
    }

    /** Taps the tab (0 my leaves, 1 pending approval, 2 balance) and returns its page once loaded. */
    private static Fragment tab(LeaveListActivity screen, int position) {
        ((TabLayout) screen.findViewById(R.id.tb_content_all)).getTabAt(position).select();
        // Settling after the tap lets the selected page be created and loaded before the fragments
        // are scanned.
        Tiles.settle();
        // Pages 0 and 1 are both LeavesListFragment and are told apart by type, which is position
        // + 1: my leaves is type 1 and pending approval is type 2. Page 2 is matched by being a
        // LeaveBalanceFragment.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (position == 2 ? f instanceof LeaveBalanceFragment
                    : f instanceof LeavesListFragment && ((LeavesListFragment) f).type == position + 1) return f;
        }
        // Reaching here means no fragment matched the tab, so the test fails with the position
        // named.
        throw new AssertionError("no page " + position);
    }

    /**
     * Each row of the page's list becomes one string from Tiles.text, in list order; the expected
     * strings join cell texts with " | ", e.g. "Casual Leave | 15/07/2024 | 15/07/2024 | approved
     * | View".
     */
    private static List<String> rows(Fragment list) {
        List<String> rows = new ArrayList<>();
        for (View row : Tiles.rows(list.getView().findViewById(R.id.list_content_fmll))) rows.add(Tiles.text(row));
        return rows;
    }

    /** Taps the row that shows the text and returns the detail dialog once the balance is in. */
    private static LeaveDetailDialog open(LeaveListActivity screen, Fragment list, String text) {
        // Every row containing the text is clicked, not only the first, so callers pass text that
        // only one row shows, such as a start date.
        for (View row : Tiles.rows(list.getView().findViewById(R.id.list_content_fmll))) {
            if (Tiles.text(row).contains(text)) row.performClick();
        }
        // Idling the main looper lets the click's work run so the dialog fragment is committed
        // before it is looked up by the tag "dialog".
        ShadowLooper.idleMainLooper();
        LeaveDetailDialog dialog = (LeaveDetailDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        // Settling after the lookup lets the leave balance the dialog shows arrive before callers
        // read its text.
        Tiles.settle();
        return dialog;
    }

    /**
     * The apply tap only records an intent; the list is paused as if covered, the recorded intent
     * is built into a set-up ApplyLeaveActivity, and tests resume the list later to see its rows
     * after the form.
     */
    private ApplyLeaveActivity applyScreen(ActivityController<LeaveListActivity> screen) {
        screen.get().findViewById(R.id.btn_apply_leave_all).performClick();
        screen.pause();
        return Robolectric.buildActivity(ApplyLeaveActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void teacherAppliesForTwoDaysAndItShowsPendingUnderMyLeaves() {
        ActivityController<LeaveListActivity> screen = Tiles.open("teacher1", "teach123", "WF_LEAVE", LeaveListActivity.class);
        ApplyLeaveActivity apply = applyScreen(screen);
        // Casual Leave is the preselected type; it is stored as leave_type_id 1 in the check
        // further down.
        assertEquals("Casual Leave", apply.typeSpinner.getSelectedItem());
        apply.findViewById(R.id.btn_save_aal).performClick();
        // Saving without a reason only shows the invalid_reason toast; the store still has its two
        // leaves, so nothing was sent.
        assertEquals(context.getString(R.string.invalid_reason), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.getStore().list("leaves").size());

        apply.descriptionInput.setText("Conference");
        // The start date keeps its default of today and only the end date is set to tomorrow,
        // giving a two-day leave.
        Calendar today = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        apply.endDateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate moves the picker and the positive button confirms it; idling the looper
        // delivers the chosen date to the form before saving.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        apply.findViewById(R.id.btn_save_aal).performClick();
        AlertDialog done = (AlertDialog) Tiles.dialog();
        // The confirmation carries the balance returned for the leave, 12 here.
        assertEquals(context.getString(R.string.leave_applied_and_your_leave_balance_is_s, "12"), shadowOf(done).getMessage());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Acknowledging the confirmation finishes the apply screen.
        assertTrue(apply.isFinishing());

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The new record gets id 3 because two leaves existed, with type 1, yyyy-MM-dd dates, the
        // typed reason and the status pending.
        assertEquals("1|" + day.format(today.getTime()) + "|" + day.format(tomorrow.getTime()) + "|Conference|pending",
                String.join("|", Store.str(server.getStore().find("leaves", "id", "3"), "leave_type_id"),
                        Store.str(server.getStore().find("leaves", "id", "3"), "start_date"),
                        Store.str(server.getStore().find("leaves", "id", "3"), "end_date"),
                        Store.str(server.getStore().find("leaves", "id", "3"), "reason"), status("3")));
        // Resuming the list makes the my-leaves page show the new leave with its dates in
        // dd/MM/yyyy.
        screen.resume();
        Tiles.settle();
        assertTrue(rows(tab(screen.get(), 0)).contains("Casual Leave | " + shown.format(today.getTime()) + " | "
                + shown.format(tomorrow.getTime()) + " | pending | View"));
    }

    @Test
    public void managerApprovesThePendingLeaveAndTheTeacherSeesItAndTheBalance() {
        // staff1 decides leaves; page 1 lists the leaves waiting for that login.
        ActivityController<LeaveListActivity> screen = Tiles.open("staff1", "staff123", "WF_LEAVE", LeaveListActivity.class);
        Fragment pending = tab(screen.get(), 1);
        // A pending row shows the applicant and the day count, 1.0, where the my-leaves row shows
        // the type and the status.
        assertEquals(List.of("Asha Rao | 15/07/2024 | 15/07/2024 | 1.0 | View"), rows(pending));
        LeaveDetailDialog dialog = open(screen.get(), pending, "15/07/2024");
        // For a pending leave seen by the approver, the dialog offers Close, Reject and Approve,
        // with the applicant's Casual Leave balance of 12 before approval.
        assertEquals("Asha Rao | Casual Leave | 15/07/2024 | 15/07/2024 | 1.0 day | Family function | Leave balance: | 12"
                + " | Close | Reject | Approve", Tiles.text(dialog.getView()));
        // Approve asks for confirmation first; Tiles.confirm accepts it.
        dialog.getView().findViewById(R.id.btn_approve_pld).performClick();
        assertEquals(context.getString(R.string.confirm_leave_accept_msg), shadowOf((AlertDialog) Tiles.dialog()).getMessage());
        Tiles.confirm();
        Tiles.settle();
        assertEquals(context.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        // After approval, leave 2 is stored as approved, the dialog is removed and the open
        // pending list drops its row without reopening the screen.
        assertEquals("approved", status("2"));
        assertFalse(dialog.isAdded());
        assertEquals(List.of(), rows(pending));

        // Logging back in as teacher1 shows the leave as approved, and the balance page shows
        // Casual Leave down from 12 to 11 for the one-day leave.
        screen = Tiles.open("teacher1", "teach123", "WF_LEAVE", LeaveListActivity.class);
        assertTrue(rows(tab(screen.get(), 0)).contains("Casual Leave | 15/07/2024 | 15/07/2024 | approved | View"));
        assertTrue(Tiles.text(tab(screen.get(), 2).getView()).contains("Casual Leave | 11"));
    }

    @Test
    public void teacherWithdrawsAPendingLeaveAndItShowsCancelled() {
        // Leave 2 belongs to teacher1, so in that login's dialog the reject button reads Withdraw
        // and Approve is hidden.
        ActivityController<LeaveListActivity> screen = Tiles.open("teacher1", "teach123", "WF_LEAVE", LeaveListActivity.class);
        Fragment mine = tab(screen.get(), 0);
        LeaveDetailDialog dialog = open(screen.get(), mine, "15/07/2024");
        TextView withdraw = dialog.getView().findViewById(R.id.btn_reject_pld);
        assertEquals(context.getString(R.string.withdraw), withdraw.getText().toString());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btn_approve_pld).getVisibility());
        withdraw.performClick();
        assertEquals(context.getString(R.string.confirm_leave_withdrawal_msg), shadowOf((AlertDialog) Tiles.dialog()).getMessage());
        Tiles.confirm();
        Tiles.settle();
        // Withdrawal stores cancelled, and the open my-leaves list shows the new status in place.
        assertEquals("cancelled", status("2"));
        assertTrue(rows(mine).contains("Casual Leave | 15/07/2024 | 15/07/2024 | cancelled | View"));
    }

    @Test
    public void aDecidedLeaveOffersNoActionAndTheManagerCanReject() {
        ActivityController<LeaveListActivity> screen = Tiles.open("teacher1", "teach123", "WF_LEAVE", LeaveListActivity.class);
        // The 10/06/2024 leave is already approved, so its dialog offers only Close; it shows 2.0
        // days for 10 to 11 June and a Sick Leave balance of 4.
        LeaveDetailDialog approved = open(screen.get(), tab(screen.get(), 0), "10/06/2024");
        assertEquals("Asha Rao | Sick Leave | 10/06/2024 | 11/06/2024 | 2.0 days | Fever | Leave balance: | 4 | Close",
                Tiles.text(approved.getView()));

        screen = Tiles.open("staff1", "staff123", "WF_LEAVE", LeaveListActivity.class);
        Fragment pending = tab(screen.get(), 1);
        // The approver rejects through btn_reject_pld, the same button the owner sees as Withdraw.
        open(screen.get(), pending, "15/07/2024").getView().findViewById(R.id.btn_reject_pld).performClick();
        assertEquals(context.getString(R.string.confirm_leave_rejection_msg), shadowOf((AlertDialog) Tiles.dialog()).getMessage());
        Tiles.confirm();
        Tiles.settle();
        assertEquals("rejected", status("2"));
        // After the rejection, the balance page of the approver's screen is checked for Casual
        // Leave 10.
        assertTrue(Tiles.text(tab(screen.get(), 2).getView()).contains("Casual Leave | 10"));
    }

    @Test
    public void aDecisionTheServerRefusesIsShownAndTheDialogStays() {
        ActivityController<LeaveListActivity> screen = Tiles.open("staff1", "staff123", "WF_LEAVE", LeaveListActivity.class);
        LeaveDetailDialog dialog = open(screen.get(), tab(screen.get(), 1), "15/07/2024");
        // The store marks leave 2 cancelled after the dialog opened, so the approval reaches a
        // leave that is no longer pending. The server's message appears word for word in a toast,
        // the dialog stays added, and updating is cleared so another decision can be tried.
        server.getStore().find("leaves", "id", "2").addProperty("status", "cancelled");
        dialog.getView().findViewById(R.id.btn_approve_pld).performClick();
        Tiles.confirm();
        Tiles.settle();
        assertEquals("Leave is already cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        assertFalse(dialog.updating);
    }

    @Test
    public void answersThatArriveAfterTheDialogOrTheScreenClosedAreDropped() {
        // A second pending leave, id 3 on 20/07/2024, is copied from leave 2 so the pending list
        // has two rows; deepCopy keeps the edits from changing leave 2.
        JsonObject second = server.getStore().find("leaves", "id", "2").deepCopy();
        second.addProperty("id", "3");
        second.addProperty("start_date", "2024-07-20");
        second.addProperty("end_date", "2024-07-20");
        server.getStore().list("leaves").add(second);
        ActivityController<LeaveListActivity> screen = Tiles.open("staff1", "staff123", "WF_LEAVE", LeaveListActivity.class);
        Fragment pending = tab(screen.get(), 1);
        LeaveDetailDialog approved = open(screen.get(), pending, "15/07/2024");
        approved.getView().findViewById(R.id.btn_approve_pld).performClick();
        Tiles.confirm();
        // Running only the next task sends the decision, and the dialog is dismissed before the
        // answer is handled. The late answer must be dropped without touching the dismissed
        // dialog, while the server still records the approval.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the confirmation sends the decision
        approved.dismiss();
        screen.get().getSupportFragmentManager().executePendingTransactions();
        Tiles.settle();
        assertEquals("approved", status("2"));

        // With the server stopped, the rejection fails after its dialog is gone; the failure must
        // still clear updating, and leave 3 stays pending in the store.
        LeaveDetailDialog failed = open(screen.get(), pending, "20/07/2024");
        server.stop();
        failed.getView().findViewById(R.id.btn_reject_pld).performClick();
        Tiles.confirm();
        shadowOf(Looper.getMainLooper()).runOneTask();
        failed.dismiss();
        screen.get().getSupportFragmentManager().executePendingTransactions();
        Tiles.settle();
        assertFalse(failed.updating);
        assertEquals("pending", status("3"));

        // A new server is assigned to the field so later store lookups and logins use it.
        server = TestServer.start();
        screen = Tiles.open("teacher1", "teach123", "WF_LEAVE", LeaveListActivity.class);
        ((TabLayout) screen.get().findViewById(R.id.tb_content_all)).getTabAt(2).select();
        // The screen is destroyed before the balance request selected just above answers; the test
        // passes only if settling then delivers that answer without an error.
        screen.pause().stop().destroy(); // the balance answers a closed screen
        Tiles.settle();
    }

    @Test
    public void aHalfDayAsksForTheSlotAndCountsHalfADay() {
        ActivityController<LeaveListActivity> screen = Tiles.open("teacher1", "teach123", "WF_LEAVE", LeaveListActivity.class);
        ApplyLeaveActivity apply = applyScreen(screen);
        // The half-day slot row stays hidden until duration position 1 is chosen; idling the
        // looper delivers the spinner's selection so the row becomes visible.
        assertEquals(View.GONE, apply.halfDayLayout.getVisibility());
        apply.durationSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, apply.halfDayLayout.getVisibility());
        // Slot position 1 is stored as day_options afternoon with duration_id 2, and the dialog
        // shows it as 0.5 day and the second_half text.
        apply.halfDaySpinner.setSelection(1);
        apply.descriptionInput.setText("Bank visit");
        apply.findViewById(R.id.btn_save_aal).performClick();
        Tiles.confirm();
        assertEquals("2|afternoon", Store.str(server.getStore().find("leaves", "id", "3"), "duration_id") + "|"
                + Store.str(server.getStore().find("leaves", "id", "3"), "day_options"));
        screen.resume();
        // The new row is found by its type and today's date as the start date.
        LeaveDetailDialog dialog = open(screen.get(), tab(screen.get(), 0), "Casual Leave | " + shown.format(Calendar.getInstance().getTime()));
        assertTrue(Tiles.text(dialog.getView()).contains("0.5 day | " + context.getString(R.string.second_half) + " | Bank visit"));
    }

    @Test
    public void aRefusedOrFailedApplicationShowsTheError() {
        ActivityController<LeaveListActivity> screen = Tiles.open("teacher1", "teach123", "WF_LEAVE", LeaveListActivity.class);
        ApplyLeaveActivity apply = applyScreen(screen);
        // Removing the first leave type from the server's settings makes the selected Casual Leave
        // unknown, and the server's refusal text is shown in an alert.
        server.getStore().obj("leave_settings").getAsJsonArray("leave_types").remove(0);
        apply.descriptionInput.setText("Trip");
        apply.findViewById(R.id.btn_save_aal).performClick();
        AlertDialog refused = (AlertDialog) Tiles.dialog();
        assertEquals("Unknown leave type or duration", shadowOf(refused).getMessage());
        refused.dismiss();

        // With the server stopped, saving shows the generic error with try_again, the form stays
        // open and the store still holds two leaves.
        server.stop();
        apply.findViewById(R.id.btn_save_aal).performClick();
        assertEquals(context.getString(R.string.some_error_occured_performing_this_operation_s, context.getString(R.string.try_again)),
                shadowOf((AlertDialog) Tiles.dialog()).getMessage());
        assertFalse(apply.isFinishing());
        assertEquals(2, server.getStore().list("leaves").size());
    }

    @Test
    public void aListThatCannotLoadShowsTheErrorAndClosesTheScreen() {
        // The dashboard is reached while the server is up, and the server is stopped before the
        // tile is tapped so that the lists' fetch fails.
        Tiles.dashboard("staff1", "staff123");
        server.stop(); // before the lists ask for their rows
        ActivityController<LeaveListActivity> screen = Tiles.tap("WF_LEAVE", LeaveListActivity.class);
        ((TabLayout) screen.get().findViewById(R.id.tb_content_all)).getTabAt(1).select();
        // A failed fetch shows unable_to_fetch_data, and acknowledging it finishes the whole list
        // screen.
        AlertDialog error = (AlertDialog) Tiles.dialog();
        assertEquals(context.getString(R.string.unable_to_fetch_data), shadowOf(error).getMessage());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.get().isFinishing());
    }
}
