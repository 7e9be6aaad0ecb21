/*
 * Shows one row per timetable entry with its period and subject. When a colour array is given,
 * each row's background takes a colour chosen by position, so the colours repeat down the list.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.leave.TimetableEntry;

import java.util.List;

/**
 * Lists the periods of one day with their subjects. Rows take the given colours in turn.
 */
public class TimetableAdapter extends RecyclerView.Adapter {

  public List<TimetableEntry> entries;
  /**
   * May be null or empty; rows then keep the background their layout or an earlier binding gave
   * them.
   */
  public int[] colors;

  /**
   * The list is kept by reference, so entries added by the caller show after a notify call.
   */
  public TimetableAdapter(List<TimetableEntry> entries, int[] colors) {
    this.entries = entries;
    this.colors = colors;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.timetable_list_row, parent, false);
    return new TimetableViewHolder(view);
  }

  public class TimetableViewHolder extends RecyclerView.ViewHolder {

    public TextView periodText;
    public TextView subjectText;
    public View mainLayout;

    public TimetableViewHolder(View item) {
      super(item);
      periodText = item.findViewById(R.id.tv_period_tlr);
      subjectText = item.findViewById(R.id.tv_subject_tlr);
      mainLayout = item.findViewById(R.id.lyt_main_tlr);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    TimetableEntry entry = entries.get(position);
    TimetableViewHolder row = (TimetableViewHolder) holder;

    row.periodText.setText(entry.getWeekDayPeriod());
    row.subjectText.setText(entry.getWeekDaySubject());
    // The length check prevents a modulo by zero when the array is empty.
    if (colors != null && colors.length > 0) {
      // The position wraps around the array; with three colours, position 4 uses colors[1], and
      // positions 0, 3 and 6 share colors[0].
      row.mainLayout.setBackgroundColor(colors[position % colors.length]);
    }
  }

  @Override
  public int getItemCount() {
    return entries.size();
  }
}
