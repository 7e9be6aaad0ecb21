/*
 * Shows one row per subject result: the subject, its maximum marks, and either a grade or the
 * marks obtained. Rows are bound straight from the list passed in, in that order.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.leave.SubjectResult;

import java.util.List;

public class NutshellListAdapter extends RecyclerView.Adapter {

  public List<SubjectResult> nutshells;

  public NutshellListAdapter(List<SubjectResult> nutshells) {
    this.nutshells = nutshells;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.nutshell_list_row, parent, false);
    return new NutshellViewHolder(view);
  }

  public class NutshellViewHolder extends RecyclerView.ViewHolder {

    public TextView subjectText;
    public TextView exam1Text;
    public TextView exam2Text;

    public NutshellViewHolder(@NonNull View item) {
      super(item);

      subjectText = item.findViewById(R.id.tv_subject_nutshell_row);
      exam1Text = item.findViewById(R.id.tv_exam1_nutshell_row);
      exam2Text = item.findViewById(R.id.tv_exam2_nutshell_row);
      TextView exam3Text = item.findViewById(R.id.tv_exam3_nutshell_row);

    }
  }

  @Override
  public int getItemCount() {
    return nutshells.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The first exam column holds the maximum marks, whatever the grade flag.
    SubjectResult nutshell = nutshells.get(position);
    ((NutshellViewHolder)holder).subjectText.setText(nutshell.getSubject());
    ((NutshellViewHolder)holder).exam1Text.setText(nutshell.getMaxMarks());

    // Only a show-grade flag of exactly 1 shows the grade, and any other value shows the exam
    // marks. Setting the text in both branches keeps a reused row from holding the previous
    // result.
    if (nutshell.getShowGrade() == 1) {
      ((NutshellViewHolder)holder).exam2Text.setText(nutshell.getGrade());
    } else {
      ((NutshellViewHolder)holder).exam2Text.setText(nutshell.getExamMarks());
    }
  }
}
