/*
 * Shows the photos of one gallery album as a list of thumbnails and opens a detail screen at the
 * tapped photo. The adapter keeps the list of file paths that the album returned at construction,
 * and each row's position indexes into that list. When a row is bound, its view holder loads the
 * thumbnail for that position and the row container gets a click handler. A progress bar stays
 * visible until the image request succeeds or fails.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.PhotoDetailActivity;

import app.dialogs.AppUtils;
import app.leave.Gallery;

import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter {

  public final Gallery album;
  public final Context context;
  public final List<String> photoPaths;

  public AlbumListAdapter(Context context, Gallery album) {
    this.context = context;
    this.album = album;
    this.photoPaths = album.getGalleryFiles();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.word_list_row, parent, false);

    return new AlbumViewHolder(itemView);
  }

  public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    public TextView titleText;
    public RelativeLayout container;
    public ProgressBar progressBar;

    public AlbumViewHolder(View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.iv_album_thumbnail_media);
      titleText = itemView.findViewById(R.id.tv_album_title_media);
      container = itemView.findViewById(R.id.container);
      progressBar = itemView.findViewById(R.id.progress_bar);
    }

    /**
     * Shows the progress bar and starts the image load into the thumbnail; either listener
     * callback hides the bar again. Both callbacks return false, so Glide still applies its own
     * result or error handling to the target.
     */
    public void loadThumbnail(String url) {
      try {
        progressBar.setVisibility(View.VISIBLE);

        AppUtils.loadImage(thumbnail, 0.5f, context, url, new RequestListener() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            return false;
          }

          @Override
          public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            return false;
          }
        });

      } catch (Exception e) {
        // If starting the load throws, the row falls back to the placeholder drawable with the
        // spinner hidden, so it does not stay in a loading state.
        System.gc();
        progressBar.setVisibility(View.GONE);
        thumbnail.setImageDrawable(
            context.getResources().getDrawable(R.drawable.bg_placeholder));
        e.printStackTrace();
      }
      // The title is hidden for every photo row, whether or not the load succeeded.
      titleText.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return photoPaths.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    if (photoPaths != null) {
      ((AlbumViewHolder) holder).loadThumbnail(photoPaths.get(position));
      ((AlbumViewHolder) holder)
          .container.setOnClickListener(
              v -> {
                // The detail screen receives the tapped position and the whole album, so it can
                // start at that photo within the same list of paths.
                final Intent intent = new Intent(context, PhotoDetailActivity.class);
                intent.putExtra("Key_slider_first_position", position);
                intent.putExtra("KEY_DATA", album);
                context.startActivity(intent);
              });
    }
  }
}
