/*
 * Opens the holidays and events screens from their dashboard tiles and checks the calendar marks
 * and the list for the current month, then for an older month reached by clicking the left arrow.
 * Lists are read by laying out the RecyclerView and collecting the name text of each row.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.EventsActivity;
import com.fennevan.schoolgoa.Activities.HolidaysActivity;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Holidays and events from their dashboard tiles. The seed dates some of them relative to the day the server starts:
 * for section 1A "Founders Day" today (one day, no end date); for everyone "Term break" from 3 days ago to 3 days ahead
 * and the event "Parents meet" today; for a section the teacher lacks, "Class 2B outing" and "Class 2B play" today.
 */
public class CalendarTest extends ServerTestCase {

    private static String shown(RecyclerView list) {
        AppFlow.row(list, 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name_event_row)).getText().toString());
        }
        return names.toString();
    }

    /**
     * Searches the text of the calendar's background map keys for each day's text, so a key
     * matches when its text contains that date in the same form.
     */
    private static boolean marked(CaldroidFragment calendar, Object... days) {
        String marks = calendar.getBackgroundForDateTimeMap().keySet().toString();
        for (Object day : days) if (!marks.contains(day.toString())) return false;
        return true;
    }

    @Test
    public void thisMonthsHolidaysOfTheTeachersSectionsAreMarkedAndListedFromTheNextOneAndShowAllAddsTheEarlier() {
        HolidaysActivity holidays = Robolectric.buildActivity(HolidaysActivity.class, AppFlow.openTile("WF_HOLIDAY")).setup().get();
        // Two of this month's holidays reach the teacher; the class 2B outing belongs to a section
        // the teacher lacks.
        TestServer.waitFor(() -> holidays.allHolidays.size() == 2);
        // At first only holidays from today on are listed, so the term break that began three days
        // ago stays out until show all is switched on.
        assertEquals("[Founders Day]", shown(holidays.holidaysRecyclerView));
        LocalDate today = LocalDate.now();
        assertTrue(marked(holidays.calendarFragment, today, today.minusDays(3), today.plusDays(3)));
        assertEquals(View.VISIBLE, holidays.showAllLayout.getVisibility());
        holidays.showAllSwitch.performClick();
        assertEquals("[Founders Day, Term break]", shown(holidays.holidaysRecyclerView));

        // With year*12+month as one number, stepping left until it is no longer above 24296 lands
        // on August 2024.
        while (holidays.selectedYear * 12 + holidays.selectedMonth > 2024 * 12 + 8) {
            holidays.calendarFragment.getLeftArrowButton().performClick();
        }
        assertEquals("[Independence Day]", shown(holidays.holidaysRecyclerView));
        assertTrue(marked(holidays.calendarFragment, "2024-08-15"));
    }

    @Test
    public void theEventsScreenShowsThisMonthsEventsOnTheCalendarAndInTheListAndAnotherMonthsWhenMovedTo() {
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, AppFlow.openTile("WF_CALENDAR")).setup().get();
        TestServer.waitFor(() -> events.monthEvents.size() == 1);
        RecyclerView list = events.findViewById(R.id.rv_events);
        assertEquals("[Parents meet]", shown(list));
        assertTrue(marked(events.calendarFragment, LocalDate.now()));

        // The loop reads endText as the year and startText as the month, stepping back to December
        // 2024, which is 24300.
        while (Integer.parseInt(events.endText) * 12 + Integer.parseInt(events.startText) > 2024 * 12 + 12) {
            events.calendarFragment.getLeftArrowButton().performClick();
        }
        assertEquals("[Sports Day]", shown(list));
        // Sports Day spans two days, and each of them gets its own mark.
        assertTrue(marked(events.calendarFragment, "2024-12-05", "2024-12-06"));
    }
}
