/*
 * Shows one day's timetable entries in a vertical list, passing the timeTableColors resource array
 * to the adapter for its rows. The public entries list, also returned by getEntries, is what the
 * adapter is constructed with each time the view is created.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.adapters.TimetableAdapter;
import app.leave.TimetableEntry;

import java.util.ArrayList;
import java.util.List;

public class WeekDayFragment extends Fragment {

    public RecyclerView weekDayList;
    public View rootView;
    public TimetableAdapter adapter;
    /**
     * Holds the rows for this day. It starts empty, so a view created before anything is added
     * shows an empty list.
     */
    public List<TimetableEntry> entries = new ArrayList<>();

    public List<TimetableEntry> getEntries() {
        return entries;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_week_day, container, false);
        weekDayList = rootView.findViewById(R.id.rvWeekDay);
        adapter = new TimetableAdapter(entries, getResources().getIntArray(R.array.timeTableColors));
        // The layout manager is given the application context taken from the host activity, so an
        // activity must be attached when the view is created.
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity().getApplicationContext());
        weekDayList.setLayoutManager(linearLayout);
        weekDayList.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        return rootView;
    }


}
