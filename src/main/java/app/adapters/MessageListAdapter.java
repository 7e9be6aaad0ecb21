/*
 * Lists feedback message records in one of two modes fixed at construction. In teacher view each
 * row shows the sender's name. Otherwise each row shows a title and a reply count summed from the
 * session's feedback replies, and tapping the row asks the hosting FeedbackListActivity to open
 * the record. Name, date and message are bound in both modes, and the mode flag is also passed to
 * the record's date formatter.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.FeedbackListActivity;

import app.download.SyncManager;
import app.leave.LocalRecord;

import java.util.ArrayList;

public class MessageListAdapter extends RecyclerView.Adapter {

  public final boolean isTeacherView;
  public Activity activity;
  public ArrayList<LocalRecord> messages;

  public MessageListAdapter(ArrayList<LocalRecord> messages, Activity activity, boolean isTeacherView) {

    this.messages = messages;
    this.activity = activity;
    this.isTeacherView = isTeacherView;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_row, parent, false);
    return new MessageViewHolder(view);
  }

  public class MessageViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public TextView dateText;
    public TextView messageText;
    public TextView replyCountText;
    public TextView titleText;
    public View replyCountLayout;
    public View nameLayout;
    public View mainLayout;

    public MessageViewHolder(View item) {
      super(item);
      nameText = item.findViewById(R.id.tv_name_mlr);
      dateText = item.findViewById(R.id.tv_date_mlr);
      messageText = item.findViewById(R.id.tv_msg_mlr);
      replyCountText = item.findViewById(R.id.tv_reply_count_mlr);
      titleText = item.findViewById(R.id.tv_title_mlr);
      replyCountLayout = item.findViewById(R.id.lyt_reply_count_mlr);
      nameLayout = item.findViewById(R.id.lyt_name_mlr);
      mainLayout = item.findViewById(R.id.lyt_main_mlr);

      // The mode never changes for an adapter, so the name and reply-count sections are toggled
      // once per holder instead of on every bind.
      nameLayout.setVisibility(isTeacherView ? View.VISIBLE : View.GONE);
      replyCountLayout.setVisibility(isTeacherView ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    LocalRecord record = messages.get(position);

    ((MessageViewHolder) holder).nameText.setText(record.getName());
    ((MessageViewHolder) holder).dateText.setText(record.getCreatedDateFormatted(isTeacherView));
    ((MessageViewHolder) holder).messageText.setText(record.getMsg());

    // The tap handler casts the activity, so this mode needs the adapter to be built with a
    // FeedbackListActivity; in teacher view no tap handler or title is set.
    if (!isTeacherView) {
      ((MessageViewHolder) holder).mainLayout.setOnClickListener(view -> ((FeedbackListActivity) activity).openFeedback(record));
      int repliesCount = 0;
      TextView replyCountText = ((MessageViewHolder) holder).replyCountText;
      StringBuilder sb = new StringBuilder();
      SyncManager instance = SyncManager.getInstance();
      String localId = record.getLocalId();
      String mainId = record.getMainId();

      // replies can be stored under either the local or the main id
      if (instance.session.feedbackReplies.get(localId) != null) {
        repliesCount = instance.session.feedbackReplies.get(localId).size();
      }

      // Example: two replies under the local id and three under the main id give a count of 5; an
      // id with no entry adds nothing.
      if (instance.session.feedbackReplies.get(mainId) != null) {
        repliesCount = repliesCount + instance.session.feedbackReplies.get(mainId).size();
      }

      // Appending the int to the builder turns the count into its decimal text for the label.
      replyCountText.setText(sb.append(repliesCount).append("").toString());

      ((MessageViewHolder) holder).titleText.setText(record.getTitle());
    }

  }

  @Override
  public int getItemCount() {
    return messages.size();
  }
}
