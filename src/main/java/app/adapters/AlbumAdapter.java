/*
 * Binds a list of StudyMaterial items to square image tiles. Each tile shows the item's name and a
 * thumbnail loaded through AppUtils.loadImage. A progress bar appears at bind time, and
 * ImageLoadListener hides it once the load succeeds or fails. Tapping a tile starts
 * AchievementDetailActivity with the whole list and the tapped position, so the detail screen can
 * page through the same items starting at that tile.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AchievementDetailActivity;
import com.fennevan.schoolgoa.CustomViews.SquareRelativeLayout;

import app.dialogs.AppUtils;
import app.leave.StudyMaterial;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * This list backs the item count and binding and is also sent whole to the detail screen, so
     * its order must match the tile positions.
     */
    public final ArrayList<StudyMaterial> albums;

    public AlbumAdapter(Context context, ArrayList<StudyMaterial> albums) {
        this.context = context;
        this.albums = albums;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView thumbnailView;
        public final SquareRelativeLayout mainLayout;
        public final ProgressBar progressBar;

        public AlbumViewHolder(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.iv_album_thumbnail_media);
            titleView = (TextView) view.findViewById(R.id.tv_album_title_media);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            mainLayout = (SquareRelativeLayout) view.findViewById(R.id.lyt_main);
            // The bar starts hidden here; onBindViewHolder shows it again before each image load.
            progressBar.setVisibility(View.GONE);
        }

        public void openAlbum(View view) {
            Intent intent = new Intent(context, AchievementDetailActivity.class);
            // getAdapterPosition is read at click time, so it reflects moves since binding; it
            // returns RecyclerView.NO_POSITION (-1) while the holder has no current position.
            intent.putExtra("Key_slider_first_position", getAdapterPosition());
            // The list goes through the Serializable overload of putExtra, so every StudyMaterial
            // in it must be serializable for the intent to be sent.
            intent.putExtra("slider_data", albums);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        StudyMaterial album = albums.get(position);
        viewHolder.titleView.setText(album.getName());
        // The bar is shown on every bind because a recycled holder may have had it hidden by an
        // earlier load.
        viewHolder.progressBar.setVisibility(View.VISIBLE);

        // The listener holds this holder, so it hides this holder's bar when the request ends
        // either way.
        AppUtils.loadImage(viewHolder.thumbnailView, 0.5f, context, album.getFilePath(), new ImageLoadListener(viewHolder));
        // The click listener is replaced on every bind and defers to openAlbum, which reads the
        // position when the tap happens.
        viewHolder.mainLayout.setOnClickListener(v -> viewHolder.openAlbum(v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_tile_item, viewGroup, false);
        return new AlbumViewHolder(view);
    }
}
