/*
 * Adapter that shows weekday names as text views that can't be selected, inflating each row with
 * an inflater bound to the given theme.
 */
package app.timetable;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import java.util.List;

public class WeekdayAdapter extends ArrayAdapter<String> {

    public LayoutInflater inflater;

    public WeekdayAdapter(Context context, int resource, List<String> objects, int themeResId) {
        super(context, resource, objects);
        // Wrapping the context with themeResId makes the cloned inflater apply that theme to every
        // row it inflates.
        Context contextThemeWrapper = new ContextThemeWrapper(getContext(), themeResId);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater = localInflater.cloneInContext(contextThemeWrapper);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new view, and with a null root the
        // layout's own root layout params are not applied.
        TextView textView = (TextView) inflater.inflate(R.layout.weekday_textview, null);
        String weekDay = getItem(position);
        textView.setText(weekDay);
        return textView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so the weekday labels cannot be selected or clicked.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
