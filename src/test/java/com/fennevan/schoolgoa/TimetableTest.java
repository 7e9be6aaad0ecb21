/*
 * Checks the timetable screen reached from the dashboard tile. routine writes a weekly routine for
 * the class keyed 1-1 into the server's store before the screen opens. open signs in and taps the
 * tile, pick changes the student spinner, and shownDay reads back the chosen tab and its rows as
 * text. Day names come from day, which formats dates counted from the current clock, so the
 * expectations hold on any weekday. Each step that fetches data is followed by Tiles.settle before
 * the screen is read.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.TimeTableActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.fragments.TimeTableFragment;
import app.fragments.WeekDayFragment;
import stubs.server.Store;

/** The timetable from the dashboard tile: a student, the day tabs with today chosen, no routine, no server. */
public class TimetableTest extends ServerTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The weekday name as the app writes it, days from today. */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        // EEE with the default locale gives the short weekday name, for example Mon when day(0)
        // runs on a Monday.
        return new SimpleDateFormat("EEE").format(c.getTime());
    }

    /** Sets class 1 A's routine: each day name followed by its subjects, in period order. */
    private void routine(String[]... days) {
        JsonArray data = new JsonArray();
        for (String[] day : days) {
            JsonArray periods = new JsonArray();
            // Periods are numbered from 1 in the given order, so {"Mon", "Maths", "English"} gives
            // lec 1 Maths and lec 2 English.
            for (int k = 1; k < day.length; k++) periods.add(Store.put(new JsonObject(), "lec", "" + k, "sub", day[k]));
            data.add(Store.put(new JsonObject(), "day", day[0], "routine", periods));
        }
        // Stored under the key 1-1, with pdate set to the current time from Store.now.
        server.getStore().obj("routines").add("1-1", Store.put(new JsonObject(), "pdate", Store.now(), "data", data));
    }

    private static TimeTableActivity open() {
        TimeTableActivity screen = Tiles.open("teacher1", "teach123", "WF_TIMETABLE", TimeTableActivity.class).get();
        // Waits out the requests the timetable screen starts on its own after it opens.
        Tiles.settle();
        return screen;
    }

    private static void pick(TimeTableActivity screen, int student) {
        screen.studentSpinner.setSelection(student);
        // Idling first delivers the spinner's selection callback, which starts the request that
        // settle then waits out.
        ShadowLooper.idleMainLooper();
        Tiles.settle();
    }

    /** The chosen tab's title, then each period of its page as "period subject". */
    private static List<String> shownDay(TimeTableActivity screen) {
        // The fragment is looked up by the tag "tag". Its pager adapter supplies the page for the
        // selected tab.
        TimeTableFragment timetable = (TimeTableFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
        TabLayout tabs = timetable.rootView.findViewById(R.id.tabsTimeTable);
        int chosen = tabs.getSelectedTabPosition();
        List<String> shown = new ArrayList<>();
        shown.add(tabs.getTabAt(chosen).getText().toString());
        WeekDayFragment page = (WeekDayFragment) timetable.tabPagerAdapter.getItem(chosen);
        // Tiles.text joins a row's texts with " | ". Replacing that with a space turns a row into
        // "1 Mathematics".
        for (View row : Tiles.rows(page.weekDayList)) shown.add(Tiles.text(row).replace(" | ", " "));
        return shown;
    }

    @Test
    public void todaysTabShowsTodaysPeriodsInOrderAndAnotherTabItsOwn() {
        // Tomorrow comes first in the routine. Today's tab must therefore be chosen because it is
        // today and not because it is first.
        routine(new String[]{day(1), "Science"}, new String[]{day(0), "Mathematics", "English", "Science"});
        TimeTableActivity screen = open();
        List<String> students = new ArrayList<>();
        for (int k = 0; k < screen.studentSpinner.getCount(); k++) students.add((String) screen.studentSpinner.getItemAtPosition(k));
        assertEquals(List.of("Aarav Naik", "Diya Naik", "Kabir Shet"), students);
        assertEquals(List.of(day(0), "1 Mathematics", "2 English", "3 Science"), shownDay(screen));

        TimeTableFragment timetable = (TimeTableFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
        ((TabLayout) timetable.rootView.findViewById(R.id.tabsTimeTable)).getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(day(1), "1 Science"), shownDay(screen));
    }

    @Test
    public void theTimetableComesBackWhenTheScreenIsRecreated() {
        routine(new String[]{day(0), "Mathematics"});
        ActivityController<TimeTableActivity> screen = Tiles.open("teacher1", "teach123", "WF_TIMETABLE", TimeTableActivity.class);
        Tiles.settle();
        // recreate destroys and rebuilds the activity. Settling again lets any reload finish
        // before the tab is read.
        screen.recreate();
        Tiles.settle();
        assertEquals(List.of(day(0), "1 Mathematics"), shownDay(screen.get()));
    }

    @Test
    public void withoutTodayInTheRoutineTheFirstDayIsChosen() {
        // Neither day is today, so the first day listed, two days from now, is selected.
        routine(new String[]{day(2), "English"}, new String[]{day(1), "Science", "English"});
        assertEquals(List.of(day(2), "1 English"), shownDay(open()));
    }

    @Test
    public void aClassWithNoRoutineShowsTheNoDataText() {
        TimeTableActivity screen = open();
        // Diya Naik's class has no routine, so the no-data text shows and the timetable container
        // is hidden.
        pick(screen, 1);
        TextView noData = screen.findViewById(R.id.tv_no_data_att);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(context.getString(R.string.timetable_no_data), noData.getText().toString());
        assertEquals(View.GONE, screen.timeTableContainer.getVisibility());

        // Choosing Kabir Shet hides the no-data text again and the chosen tab has rows, so the
        // screen recovers from an empty class.
        pick(screen, 2);
        assertEquals(View.GONE, noData.getVisibility());
        assertTrue(shownDay(screen).size() > 1);
    }

    @Test
    public void theServerBeingDownShowsTheErrorAndClosesTheScreen() {
        TimeTableActivity screen = open();
        // Stopping the server before the student changes makes the next fetch fail.
        server.stop();
        pick(screen, 2);
        AlertDialog error = (AlertDialog) Tiles.dialog();
        assertEquals(context.getString(R.string.unable_to_fetch_data), shadowOf(error).getMessage());
        // Tapping OK on the unable_to_fetch_data alert finishes the screen, and idling lets that
        // click run.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
