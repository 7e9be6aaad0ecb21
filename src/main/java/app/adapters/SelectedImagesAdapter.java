/*
 * Shows the images picked as homework attachments, plus a trailing picker slot that opens
 * AddHomeWorkActivity's attachment dialog. Bitmaps and paths are parallel lists held by reference.
 * Removing an attachment drops the same index from both lists and then asks the activity to
 * refresh. The row count is capped at maxCount, and a PDF attachment reported by the activity
 * reduces it to a single row.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

import java.util.ArrayList;

public class SelectedImagesAdapter extends RecyclerView.Adapter {

  public final ArrayList<Bitmap> bitmaps;
  public final AddHomeWorkActivity activity;
  public final ArrayList paths;
  /**
   * Upper bound on the number of rows shown, picker slot included.
   */
  public final int maxCount;

  public SelectedImagesAdapter(
      AddHomeWorkActivity activity, ArrayList<Bitmap> bitmaps, ArrayList paths, int maxCount) {
    this.bitmaps = bitmaps;
    this.activity = activity;
    this.paths = paths;
    this.maxCount = maxCount;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new SelectedImageViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_image_item, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    // A position equal to the bitmap count is the slot after the last image.
    if (position == bitmaps.size()) {
      // Show picker layout
      ((SelectedImageViewHolder) holder).selectedLayout.setVisibility(View.GONE);
      ((SelectedImageViewHolder) holder).pickerLayout.setVisibility(View.VISIBLE);

      ((SelectedImageViewHolder) holder)
          .pickerLayout.setOnClickListener(
              v -> ((SelectedImageViewHolder) holder).onPickClick(v));
      if (bitmaps.size() == maxCount) {
        ((SelectedImageViewHolder) holder).pickerLayout.setVisibility(View.GONE);
      }
    } else {
      // Show the selected image
      Bitmap bitmap = bitmaps.get(position);
      ((SelectedImageViewHolder) holder).selectedLayout.setVisibility(View.VISIBLE);
      ((SelectedImageViewHolder) holder).pickerLayout.setVisibility(View.GONE);
      // A null bitmap is still set, so a reused holder drops the image of the row it showed
      // before.
      if (bitmap != null) {
        ((SelectedImageViewHolder) holder).imageView.setImageBitmap(bitmap);
      } else {
        ((SelectedImageViewHolder) holder).imageView.setImageBitmap(null);
      }
      ((SelectedImageViewHolder) holder)
          .labelText.setText(activity.getString(R.string.attachment_d, position + 1));

      ((SelectedImageViewHolder) holder)
          .cancelIcon.setOnClickListener(
              view -> {
                // Bitmap and path are removed at the same index to keep the two lists aligned
                // before the activity is told to refresh.
                bitmaps.remove(position);
                paths.remove(position);
                activity.refreshAttachments();
              });
    }
  }

  @Override
  public int getItemCount() {
    // Example: maxCount 5 with 2 bitmaps gives min(3, 5) = 3 rows, which are two images and the
    // picker. With 5 bitmaps it gives 5 rows, all images, so no picker slot is bound.
    final int attachCount;
    if (activity.hasPdfAttachment()) {
      attachCount = 1;
    } else {
      // one extra slot for the picker, up to the maximum
      attachCount = Math.min(bitmaps.size() + 1, this.maxCount);
    }
    return attachCount;
  }

  public class SelectedImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ImageView cancelIcon;
    public ViewGroup selectedLayout;
    public ViewGroup pickerLayout;
    public TextView labelText;

    public SelectedImageViewHolder(@NonNull View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.iv_image_selected);
      cancelIcon = itemView.findViewById(R.id.iv_cancel);
      selectedLayout = itemView.findViewById(R.id.lyt_selected_images);
      pickerLayout = itemView.findViewById(R.id.lyt_image_picker);
      labelText = itemView.findViewById(R.id.tv_attachment_label);
    }

    public void onPickClick(@SuppressWarnings("unused") View v) {
      activity.showAttachmentDialog();
    }
  }
}
