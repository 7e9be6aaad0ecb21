/*
 * Shows the teacher's homework as rows with subject, class and section, created date, a plain-text
 * description and the sync status. The view button and the row both send "view" to the listener,
 * and the delete button sends "delete"; the adapter itself never changes the list. After a delete,
 * the caller must remove the item and notify the adapter for the row to go away.
 */
package app.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.leave.Homework;

import java.util.List;

/**
 * Teacher's homework rows: subject, class and section, created date, description and sync status,
 * with "view" and "delete" actions handed to the listener.
 */
public class HomeworkAdapter extends RecyclerView.Adapter {

    public List<Homework> homeworkList;
    /**
     * Must not be null, since every tap calls it directly.
     */
    public OnHomeworkActionListener listener;
    public Activity activity;

    public HomeworkAdapter(List<Homework> homeworkList, OnHomeworkActionListener listener, Activity activity) {
        this.homeworkList = homeworkList;
        this.listener = listener;
        this.activity = activity;
    }

    public interface OnHomeworkActionListener {
        /**
         * From this adapter the key is only ever "view" or "delete", and data is the homework
         * bound to the tapped row.
         */
        void onAction(String key, Homework data);
    }

    public class HomeworkViewHolder extends RecyclerView.ViewHolder {
        public final TextView subjectText;
        public final TextView classText;
        public final TextView dateText;
        public final TextView descriptionText;
        public final TextView statusText;
        public final View viewButton;
        public final View deleteButton;

        public HomeworkViewHolder(View itemView) {
            super(itemView);
            subjectText = itemView.findViewById(R.id.tv_subject_rht);
            classText = itemView.findViewById(R.id.tv_class_rht);
            dateText = itemView.findViewById(R.id.tv_date_rht);
            descriptionText = itemView.findViewById(R.id.tv_description_rht);
            statusText = itemView.findViewById(R.id.tv_status_rht);
            viewButton = itemView.findViewById(R.id.btn_view_rht);
            deleteButton = itemView.findViewById(R.id.btn_delete_rht);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_homework_teacher, parent, false);
        return new HomeworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeworkViewHolder viewHolder = (HomeworkViewHolder) holder;
        Homework homework = homeworkList.get(position);
        viewHolder.subjectText.setText(homework.getSubjectName());
        viewHolder.classText.setText(homework.getClassAndSection());
        viewHolder.dateText.setText(homework.getCreatedDate());
        // A null description becomes empty text so Html.fromHtml always gets a string.
        String description = homework.getDescription() == null ? "" : homework.getDescription();
        // HTML tags are dropped for the row, and trim removes the line breaks that block tags
        // leave; for example "<p>Read chapter 3</p>" shows as "Read chapter 3".
        viewHolder.descriptionText.setText(Html.fromHtml(description).toString().trim());
        viewHolder.statusText.setText(homework.getSyncStatus());
        // The button and the whole row send the same "view" action, so either tap opens the
        // homework.
        viewHolder.viewButton.setOnClickListener(v -> listener.onAction("view", homework));
        viewHolder.itemView.setOnClickListener(v -> listener.onAction("view", homework));
        // Deleting is left entirely to the listener; the row stays in the list until the caller
        // removes it and notifies.
        viewHolder.deleteButton.setOnClickListener(v -> listener.onAction("delete", homework));
    }

    @Override
    public int getItemCount() {
        return homeworkList.size();
    }
}
