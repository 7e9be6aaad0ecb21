/*
 * Lists students with their name, class and roll number, and each row has a details button. The
 * button gets a StudentDetailsClickListener that holds this adapter and the row position. That
 * listener starts the details activity through this adapter's context field.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.leave.Student;

import java.util.List;

public class StudentListAdapter extends RecyclerView.Adapter {

  public List<Student> students;
  /**
   * Read by StudentDetailsClickListener when it starts the details screen.
   */
  public Context context;

  public StudentListAdapter(List<Student> students, Context context) {
    this.students = students;
    this.context = context;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.student_list_row, parent, false);
    return new StudentViewHolder(view);
  }

  public class StudentViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public TextView classText;
    public TextView rollNoText;

    public Button detailsButton;

    public StudentViewHolder(@NonNull View item) {
      super(item);
      nameText = item.findViewById(R.id.tv_student_name_student);
      classText = item.findViewById(R.id.tv_class_student);
      rollNoText = item.findViewById(R.id.tv_roll_no_student);
      detailsButton = item.findViewById(R.id.b_view_details_student);
    }
  }

  @Override
  public int getItemCount() {
    // Logs the size on every call, and RecyclerView queries the count often.
    Log.d("StudentListAdapter", "student list size : " + students.size());
    return students.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

    // A new listener is attached on every bind, so a reused button reports the position of the row
    // it now shows.
    Student student = students.get(position);
    ((StudentViewHolder) holder).nameText.setText(student.getFullName());
    ((StudentViewHolder) holder).classText.setText(student.getClassName());
    ((StudentViewHolder) holder).rollNoText.setText(student.getRollNo());

    // When clicked, it opens a new activity.
    ((StudentViewHolder) holder)
        .detailsButton.setOnClickListener(new StudentDetailsClickListener(this, position));
  }
}
