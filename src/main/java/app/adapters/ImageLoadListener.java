/*
 * Glide request listener that hides an album tile's progress bar once its image load ends, whether
 * it succeeded or failed. Both callbacks return false, which lets Glide go on with its normal
 * handling of the target, such as setting the image or the error drawable.
 */
package app.adapters;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener {
    public final AlbumAdapter.AlbumViewHolder holder;

    public ImageLoadListener(AlbumAdapter.AlbumViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
