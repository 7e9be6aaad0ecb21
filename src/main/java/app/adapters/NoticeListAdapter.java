/*
 * Lists notices with a date badge and a message rendered as markdown, with HTML and link support.
 * One Markwon renderer is built per adapter and reused for every row. Long messages are clipped to
 * a few lines with a read-more hint, and short ones get room to show in full.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.CustomViews.CircularTextview;

import app.dialogs.AppUtils;
import app.leave.NotificationResult;
import app.download.AppConstants;

import io.noties.markwon.Markwon;
import io.noties.markwon.html.HtmlPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter {

  public List<NotificationResult> notices;
  public final Markwon markdownRenderer;

  public NoticeListAdapter(List<NotificationResult> notices, Context ctx) {
    this.notices = notices;
    // Built once here so the plugins are not configured again on every bind.
    Markwon.Builder builder = Markwon.builder(ctx);
    builder.usePlugin(HtmlPlugin.create());
    builder.usePlugin(LinkifyPlugin.create(3));
    this.markdownRenderer = builder.build();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_row, parent, false);
    return new NoticeViewHolder(view);
  }

  public class NoticeViewHolder extends RecyclerView.ViewHolder {
    public final CircularTextview dateBadge;
    public final TextView titleText;
    public final TextView readMoreText;

    public NoticeViewHolder(@NonNull View item) {
      super(item);
      dateBadge = item.findViewById(R.id.ctvNoticeDate);
      dateBadge.setSolidColor("#f44336");// red by default
      titleText = item.findViewById(R.id.tvNoticeTitle);
      TextView subtitleText = item.findViewById(R.id.tvNoticeSubtitle);
      readMoreText = item.findViewById(R.id.tv_read_more);
    }
  }

  @Override
  public int getItemCount() {
    return notices.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    NotificationResult notice = notices.get(position);
    // The badge date is parsed with AppConstants.dateFormat and reformatted to the short format.
    String dateFormatted = AppUtils.formatDate(
        AppUtils.parseDate(notice.getCreatedDate(), AppConstants.dateFormat),
        AppConstants.shortDateFormat);
    NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
    viewHolder.dateBadge.setText(dateFormatted);

    // The length test counts the raw message, markup included, not the rendered text. Example: a
    // 200-character message gets 4 lines and the hint, and one of 150 characters or fewer gets up
    // to 40 lines and no hint. Both branches set both properties because the holder may have shown
    // the other case before.
    markdownRenderer.setMarkdown(viewHolder.titleText, notice.getMessage());
    // long notices are collapsed with a "read more" hint
    if (notice.getMessage().length() > 150) {
      viewHolder.readMoreText.setVisibility(View.VISIBLE);
      viewHolder.titleText.setMaxLines(4);
    } else {
      viewHolder.readMoreText.setVisibility(View.GONE);
      viewHolder.titleText.setMaxLines(40);
    }
  }
}
