/*
 * Shows one row per Student with roll number, name and a three-choice radio group (present,
 * absent, na), and tints the row by status. Binding first copies the student's state into the
 * radio group with no listener attached. It then attaches an AttendanceCheckedListener that writes
 * later taps back to that Student and recolors the row. The public enabled flag locks or unlocks
 * the choices, and it only applies when rows are bound.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.leave.Student;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter {
    public List<Student> items;
    /**
     * This flag is read only in onBindViewHolder, so a change shows only after the rows rebind,
     * for example after notifyDataSetChanged.
     */
    public boolean enabled = true;
    public Context context;

    public AttendanceAdapter(List<Student> items, Context context) {
        this.context = context;
        this.items = items;
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public TextView rollView;
        public TextView nameView;
        public RadioGroup optionGroup;
        public LinearLayout rootLayout;

        public AttendanceViewHolder(View view) {
            super(view);
            rollView = (TextView) view.findViewById(R.id.tv_roll_mark_attendance);
            nameView = (TextView) view.findViewById(R.id.tv_name_mark_attendance);
            optionGroup = (RadioGroup) view.findViewById(R.id.rg_attendance_teacher_attendance);
            // This is only a starting state; every bind overwrites it from the student.
            optionGroup.check(R.id.rb_present);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root_mark_attendance);
        }

        /**
         * Present takes precedence over na. For example, (false, true) gives the na color, and
         * (false, false) gives the absent color.
         */
        public void setStatusColor(boolean present, boolean na) {
            if (present) {
                rootLayout.setBackgroundColor(context.getResources().getColor(R.color.present_color));
            } else if (na) {
                rootLayout.setBackgroundColor(context.getResources().getColor(R.color.attendance_na_color));
            } else {
                rootLayout.setBackgroundColor(context.getResources().getColor(R.color.absent_color));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AttendanceViewHolder viewHolder = (AttendanceViewHolder) holder;
        final Student item = items.get(position);

        viewHolder.rollView.setText(item.getRollNo());
        viewHolder.nameView.setText(item.getDisplayName());
        // The choice follows the same precedence as setStatusColor. A student who is neither
        // present nor na/late shows as absent.
        final int presentId;
        if (item.isPresent()) {
            presentId = R.id.rb_present;
        } else if (item.isNaOrLate()) {
            presentId = R.id.rb_na;
        } else {
            presentId = R.id.rb_absent;
        }
        // The listener is detached before the check. Otherwise the programmatic check would fire
        // the previous listener, which on a recycled holder would write this row's choice into
        // another student.
        viewHolder.optionGroup.setOnCheckedChangeListener(null);
        viewHolder.optionGroup.check(presentId);
        // The color comes from the model, so it matches the checked button set just above.
        viewHolder.setStatusColor(item.isPresent(), item.isNaOrLate());
        viewHolder.optionGroup.setEnabled(enabled);
        // Disabling a RadioGroup does not disable its buttons, so each child is switched as well.
        for (int i = 0; i < viewHolder.optionGroup.getChildCount(); ++i) {
            viewHolder.optionGroup.getChildAt(i).setEnabled(enabled);
        }
        // The listener is attached last, so only changes made after binding reach the student.
        viewHolder.optionGroup.setOnCheckedChangeListener(new AttendanceCheckedListener(this, item, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mark_attendance_list_row_three_options, viewGroup, false);
        return new AttendanceViewHolder(view);
    }
}
