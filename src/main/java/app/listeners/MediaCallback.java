/*
 * Retrofit callback that refills SyncManager's album list from the fetched galleries and asks the
 * media screen to redraw. A failure hides progress and shows the error dialog with true.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.MediaActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.Gallery;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaCallback implements Callback<ArrayList<Gallery>> {

    public final MediaActivity activity;

    public MediaCallback(MediaActivity mediaActivity) {
        this.activity = mediaActivity;
    }

    @Override
    public void onFailure(Call<ArrayList<Gallery>> call, Throwable t) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, true);
    }

    @Override
    public void onResponse(Call<ArrayList<Gallery>> call, Response<ArrayList<Gallery>> response) {
        AppUtils.hideProgress();

        if (response.body() != null) {
            // Old albums are cleared only when a body came back, so a null body keeps the previous
            // list.
            if (SyncManager.getInstance().getAlbums().size() != 0) {
                SyncManager.getInstance().getAlbums().clear();
            }
            for (int i = 0; i < response.body().size(); i++) {
                // Galleries with no files are skipped: for example, three galleries with 2, 0 and
                // 5 files leave two albums.
                if (response.body().get(i).getGalleryFiles().size() != 0) {
                    SyncManager.getInstance().getAlbums().add(response.body().get(i));
                }
            }

            // The activity's own album list is emptied before refreshAlbums runs.
            if (activity.albums.size() != 0) {
                activity.albums.clear();
            }

            activity.refreshAlbums();
        }
    }
}
