/*
 * Supplies album tiles to a grid as a plain BaseAdapter. getView reuses the recycled view when one
 * is given, or inflates image_tile_item otherwise. It sets the album title, hides the tile's
 * progress bar, and loads the album's first file as the thumbnail through AppUtils.loadImage with
 * a 0.5 thumbnail factor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.leave.Gallery;

import java.util.ArrayList;

/**
 * Grid of photo albums: one square tile per album with its first photo and its title.
 */
public class GalleryAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Gallery> albums;

    public GalleryAdapter(Context context, ArrayList<Gallery> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids identify slots, not albums, and change when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.image_tile_item, parent, false);
        Gallery album = albums.get(position);
        ((TextView) view.findViewById(R.id.tv_album_title_media)).setText(album.getGallery());
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        ImageView thumbnail = view.findViewById(R.id.iv_album_thumbnail_media);
        // An album with a null or empty file list skips the image load.
        if (album.getGalleryFiles() != null && album.getGalleryFiles().size() > 0) {
            // The 0.5f factor makes Glide show a half-size version first while the full image
            // loads.
            AppUtils.loadImage(thumbnail, 0.5f, context, album.getGalleryFiles().get(0), null);
        }
        return view;
    }
}
