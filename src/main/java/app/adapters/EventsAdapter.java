/*
 * Shows each Event as a row with its name, a formatted date or date range, and its venue. Both
 * dates are parsed with AppConstants.dateFormat and reshown in monthDayYearFormat. The end date is
 * added after " - " only when it is present and formats differently from the start, so a one-day
 * event shows a single date. The venue line is hidden when empty.
 */
package app.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.leave.Event;

import java.util.ArrayList;

/**
 * Lists events or holidays: name, date (or date range) and venue.
 */
public class EventsAdapter extends RecyclerView.Adapter {

    public final ArrayList<Event> events;
    public final Activity activity;

    public EventsAdapter(ArrayList<Event> events, Activity activity) {
        this.events = events;
        this.activity = activity;
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView dateText;
        public final TextView venueText;

        public EventViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name_event_row);
            dateText = view.findViewById(R.id.tv_date_event_row);
            venueText = view.findViewById(R.id.tv_venue_event_row);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_list_row, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EventViewHolder viewHolder = (EventViewHolder) holder;
        Event event = events.get(position);
        viewHolder.nameText.setText(event.getName());
        // The start date is formatted first so that the end date can be compared with it as
        // display text.
        String dates = AppUtils.formatDate(AppUtils.parseDate(event.getDate(), AppConstants.dateFormat),
                AppConstants.monthDayYearFormat);
        if (!TextUtils.isEmpty(event.getEndDate())) {
            String endDate = AppUtils.formatDate(AppUtils.parseDate(event.getEndDate(), AppConstants.dateFormat),
                    AppConstants.monthDayYearFormat);
            // The comparison uses the formatted strings, so a start and end that both format to
            // the same day show once; a 3rd to 5th event shows the two dates joined by " - ".
            if (!endDate.equals(dates)) {
                dates = dates + " - " + endDate;
            }
        }
        viewHolder.dateText.setText(dates);
        viewHolder.venueText.setText(event.getVenue());
        // Visibility is set both ways because holders are recycled; a venue hidden for an earlier
        // row must reappear.
        viewHolder.venueText.setVisibility(TextUtils.isEmpty(event.getVenue()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
