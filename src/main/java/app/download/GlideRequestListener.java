/*
 * Forwards Glide request events to an optional delegate RequestListener, and acts as a no-op
 * listener when none is given.
 */
package app.download;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GlideRequestListener implements RequestListener<Drawable> {
    public final RequestListener<Drawable> delegate;

    public GlideRequestListener(RequestListener<Drawable> listener) {
        super();
        this.delegate = listener;
    }

    @Override
    public boolean onLoadFailed(GlideException ex, Object model, Target<Drawable> target,
                                boolean firstResource) {
        if (delegate != null) {
            // The delegate's return value decides whether Glide still updates the target itself.
            return delegate.onLoadFailed(ex, model, target, firstResource);
        }
        // Returning false lets Glide carry on with its default failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean firstResource) {
        if (delegate != null) {
            return delegate.onResourceReady(resource, model, target, dataSource, firstResource);
        }
        return false;
    }
}
