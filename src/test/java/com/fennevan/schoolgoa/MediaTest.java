/*
 * Checks the media screens against the test server: the album grid, an album's photo grid, the
 * photo slider with its download menu item, and the grid when the server is down. Each screen is
 * built from the intent the one before it recorded, and loading counts as finished once
 * AppUtils.progressDialog is null.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AlbumViewActivity;
import com.fennevan.schoolgoa.Activities.MediaActivity;
import com.fennevan.schoolgoa.Activities.PhotoDetailActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.DownloadedFile;

/** Albums from the dashboard tile, an album's photos, the photo slider and its download. */
public class MediaTest extends ServerTestCase {

    @Before
    public void setUp() {
        // Storage is granted before each test, since the download in the first test writes a file.
        grantStorage();
    }

    /**
     * A GridView has no child views until it is measured and laid out. A 1080 by 4000 pass creates
     * the cells so that getChildAt(position) returns the one whose title is read.
     */
    private static String title(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_album_title_media)).getText().toString();
    }

    @Test
    public void albumsShowWithTitlesAndAPhotoOpensInTheSliderWhoseDownloadSavesIt() {
        // A third album with an empty gallery_files list is added to the store; the grid below
        // still counts two albums.
        server.getStore().list("gallery").add(JsonParser.parseString(
                "{\"id\": \"3\", \"status\": 1, \"updated_date\": \"2024-06-09 10:00:00\", \"gallery\": \"No photos yet\", \"gallery_files\": []}"));
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, AppFlow.openTile("WF_MEDIA")).setup().get();
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        GridView grid = media.findViewById(R.id.gv_albums);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Annual Day", title(grid, 0));
        assertEquals("Science Fair", title(grid, 1));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping the first album records an intent that is built into the album screen, and
        // tapping its second photo, position 1, records the slider's intent.
        AlbumViewActivity album = Robolectric.buildActivity(AlbumViewActivity.class, shadowOf(media).getNextStartedActivity()).setup().get();
        View photo = AppFlow.row(album.findViewById(R.id.gv_photos_album_view), 1);
        photo.findViewById(R.id.container).performClick();

        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // Auto-cycling is stopped so the slider stays on the tapped photo, at position 1.
        detail.sliderLayout.stopAutoCycle();
        assertEquals(1, detail.sliderLayout.getCurrentPosition());
        // The options menu is filled into a RoboMenu, and its download item is passed straight to
        // onOptionsItemSelected.
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        detail.onOptionsItemSelected(menu.findItem(R.id.action_download));
        String url = server.getUrl() + "files/annual2.png";
        // The test waits until SyncManager records a file for the photo's URL. The file takes the
        // URL's last segment as its name and is not empty, the toast names its path, and the last
        // broadcast asks the media scanner to scan that path.
        TestServer.waitFor(() -> SyncManager.getInstance().getDownloadedFile(url) != null);
        DownloadedFile saved = SyncManager.getInstance().getDownloadedFile(url);
        assertEquals("annual2.png", new File(saved.getPath()).getName());
        assertTrue(new File(saved.getPath()).length() > 0);
        assertEquals(detail.getString(R.string.image_saved_to_s, saved.getPath()), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals(saved.getPath(), sent.get(sent.size() - 1).getData().getPath());
    }

    @Test
    public void albumsFetchedWhileTheServerIsDownShowTheStoredOnesAndTheNetworkError() {
        // The first run with the server up fetches and stores the albums. A second run from the
        // same tile intent after the stop shows the two stored albums together with the
        // unable_to_fetch_data alert.
        Intent tile = AppFlow.openTile("WF_MEDIA");
        Robolectric.buildActivity(MediaActivity.class, tile).setup();
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        server.stop();
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, tile).setup().get();
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        assertEquals("Annual Day", title(media.findViewById(R.id.gv_albums), 0));
        assertEquals(2, media.albums.size());
        assertEquals(media.getString(R.string.unable_to_fetch_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
