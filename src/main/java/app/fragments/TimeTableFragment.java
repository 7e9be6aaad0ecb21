/*
 * Shows a weekly routine as scrollable tabs over a ViewPager, with one WeekDayFragment page per
 * routine day holding a copy of that day's entries. The routine list comes through the constructor
 * and is read in onCreateView, which also opens the page whose day name matches today's weekday.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennevan.school.teachers.R;

import app.adapters.TabsPagerAdapter;
import app.download.AppConstants;
import app.leave.Routine;

import java.util.ArrayList;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 */
public class TimeTableFragment extends Fragment {

    public View rootView;
    /**
     * Held as given, not copied; each onCreateView rebuilds all pages from its current contents.
     */
    public final ArrayList<Routine.RoutineDay> timeTables;
    public TabsPagerAdapter tabPagerAdapter;

    public TimeTableFragment(ArrayList<Routine.RoutineDay> timeTables) {
        this.timeTables = timeTables;

    }

    /**
     * Used when the framework re-creates the fragment; it shows no days until the activity
     * loads the routine again.
     */
    public TimeTableFragment() {
        this(new ArrayList<>());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fragment_tabs_with_view_pager, container, false);

        ViewPager viewPager = rootView.findViewById(R.id.viewpagerTimeTable);
        // Today's weekday name in weekdayFormat, compared below with each routine day's name.
        String currentDay = AppConstants.weekdayFormat.format(new Date());
        int currentDayIndex = -1;

        // The day pages belong to this fragment's own manager; under the activity's manager a new
        // routine would get back the day pages of the one shown before.
        tabPagerAdapter = new TabsPagerAdapter(getChildFragmentManager());

        for (int i = 0; i < timeTables.size(); i++) {
            String day = timeTables.get(i).getDay();

            WeekDayFragment weekDayFragment = new WeekDayFragment();
            weekDayFragment.getEntries().clear();

            for (int j = 0; j < timeTables.get(i).getRoutine().size(); j++) {
                weekDayFragment.getEntries().add(timeTables.get(i).getRoutine().get(j));
            }

            tabPagerAdapter.fragments.add(weekDayFragment);
            tabPagerAdapter.titles.add(day);

            // Case is ignored, so "monday" matches "Monday"; if several days match, the last one
            // wins.
            if (day.equalsIgnoreCase(currentDay)) {
                currentDayIndex = i;
            }
        }

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabsTimeTable);

        viewPager.setAdapter(tabPagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabPagerAdapter.refresh();
        // The tabs are built from the pager's adapter, so the adapter is set first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Without a match, including when the routine is empty, the first page is selected.
        if (currentDayIndex >= 0) {
            viewPager.setCurrentItem(currentDayIndex);
        } else {
            viewPager.setCurrentItem(0);
        }

        return rootView;
    }

}
