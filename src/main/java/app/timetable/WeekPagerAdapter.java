package app.timetable;

import androidx.fragment.app.Fragment;

import g.k.d.q_2;
import g.k.d.v;

import java.util.ArrayList;

/**
 * Pages are fixed at four, and getCount must stay equal to the size of the list built in
 * getFragments.
 */
public class WeekPagerAdapter extends v{

    public ArrayList<DayFragment> fragments;

    public WeekPagerAdapter(q_2 fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        DayFragment dayFragment = getFragments().get(position);
        return dayFragment;
    }

    public ArrayList<DayFragment> getFragments() {
        // The fragments are created lazily on first access, so the same four instances are reused
        // for every position.
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (int i=0; i<4; i++) {
                fragments.add(new DayFragment());
            }
        }
        return fragments;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
