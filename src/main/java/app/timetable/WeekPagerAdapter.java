/*
 * Pager adapter that serves four DateGridFragment pages, created lazily on the first getFragments
 * call and kept in one list.
 */
package app.timetable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.roomorama.caldroid.DateGridFragment;

import java.util.ArrayList;

public class WeekPagerAdapter extends FragmentPagerAdapter{

    public ArrayList<DateGridFragment> fragments;

    public WeekPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        DateGridFragment dayFragment = getFragments().get(position);
        return dayFragment;
    }

    public ArrayList<DateGridFragment> getFragments() {
        // The fragments are made only once, so getItem returns the same instance for a given
        // position each time.
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (int i=0; i<4; i++) {
                fragments.add(new DateGridFragment());
            }
        }
        return fragments;
    }

    @Override
    public int getCount() {
        // This must match the four fragments built in getFragments, because a larger count would
        // make getItem throw.
        return 4;
    }
}
