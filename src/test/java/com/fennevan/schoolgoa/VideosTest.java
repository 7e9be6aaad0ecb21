/*
 * Drives the videos screen through Robolectric against the server fixture of ServerTestCase. A
 * test logs in, builds the activity and waits for its loading to end. It then binds rows with the
 * screen's own adapter and clicks their views, checking the shown list, the intents started, the
 * download labels and the errors reported. The helpers share the screen field, so openVideos must
 * run before a test pauses, resumes or destroys the screen. Resolved Vimeo links are read from the
 * SyncManager session, and download state from the screen's downloadTracker.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.VideoPlayerActivity;
import com.fennevan.schoolgoa.Activities.VideosActivity;
import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.VideoLesson;

/** Video lessons as a teacher reaches them from the dashboard, against the stand-in server. */
public class VideosTest extends ServerTestCase {
    /**
     * Set only by openVideos; the first test builds its own activity and leaves it unset. Each
     * openVideos call replaces it, so lifecycle calls reach the latest screen.
     */
    private ActivityController<VideosActivity> screen;

    @Before
    public void setUp() {
        grantStorage();
    }

    private VideosActivity openVideos() {
        AppFlow.logIn("teacher1", "teach123");
        screen = Robolectric.buildActivity(VideosActivity.class).setup();
        // Waits until AppUtils clears its progress dialog, so tests read the lesson list only
        // after the load that dialog covers.
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        return screen.get();
    }

    /** Adds a copy of the first (Vimeo) lesson to the server under another id and title. */
    private JsonObject addLesson(String id, String title) {
        // deepCopy, so changing id and title leaves the first record alone; every other field,
        // such as its link and subject, comes along unless the caller overrides it.
        JsonObject lesson = server.getStore().list("videos").get(0).getAsJsonObject().deepCopy();
        lesson.addProperty("id", id);
        lesson.addProperty("title", title);
        // The stored object itself is returned, so properties a caller adds later, as the first
        // and last tests do, change what the server serves.
        server.getStore().list("videos").add(lesson);
        return lesson;
    }

    private VideoLesson lesson(VideosActivity activity, String title) {
        // Searches only the lessons currently shown, so a lesson a spinner has filtered out is not
        // found and fails the test.
        for (VideoLesson v : activity.videos) if (v.title.equals(title)) return v;
        throw new AssertionError("no lesson " + title);
    }

    /** The row of a lesson, bound by the screen's own adapter. */
    private VideosActivity.VideoViewHolder row(VideosActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.gv_albums);
        // A fresh holder on each call, so the waitFor conditions rebind and read the current label
        // rather than a stale one.
        VideosActivity.VideoViewHolder holder = activity.adapter.onCreateViewHolder(list, 0);
        // Binds at the lesson's index in the shown list, the position the adapter itself would use
        // for it.
        activity.adapter.onBindViewHolder(holder, activity.videos.indexOf(lesson(activity, title)));
        return holder;
    }

    private static void choose(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling runs queued main-thread work, such as the spinner's selection callback, before
        // the caller checks the filtered list.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dashboardTileListsLessonsAndMonthOrSubjectNarrowsThem() {
        // A third lesson, so the subject filter below has one that it alone matches.
        JsonObject general = addLesson("3", "Assembly talk");
        general.addProperty("subject_id", "0");
        general.addProperty("updated_date", "2024-05-02 09:00:00");
        Intent open = AppFlow.openTile("WF_YOUTUBE");
        assertEquals(VideosActivity.class.getName(), open.getComponent().getClassName());

        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, open).setup().get();
        // Polls allVideos, the unfiltered list, until it holds the two seeded lessons plus the
        // added one; videos, the shown list, starts out with all three.
        TestServer.waitFor(() -> videos.allVideos.size() == 3);
        assertEquals(3, videos.videos.size());
        assertEquals("Parts of a plant", videos.videos.get(0).title);
        VideosActivity.VideoViewHolder row = row(videos, "Fractions made easy");
        assertEquals("Mathematics", row.subjectView.getText().toString());
        assertEquals(videos.getString(R.string.watch_offline), row.downloadText.getText().toString());
        // The YouTube lesson gets no download control; only the Vimeo lesson shows one.
        assertEquals(View.GONE, row(videos, "Parts of a plant").downloadLayout.getVisibility());

        choose(videos.monthSpinner, 7);
        assertEquals(0, videos.videos.size());
        assertEquals(View.VISIBLE, videos.noDataView.getVisibility());
        choose(videos.monthSpinner, 6);
        assertEquals(2, videos.videos.size());
        // Back to position 0, which shows every lesson again, so the subject filter below narrows
        // the full list of three.
        choose(videos.monthSpinner, 0);

        assertEquals("General", videos.subjectSpinner.getItemAtPosition(1));
        choose(videos.subjectSpinner, 1);
        assertEquals(1, videos.videos.size());
        assertEquals("Assembly talk", videos.videos.get(0).title);
    }

    @Test
    public void youtubeLessonOpensItsPlayerAndVimeoLessonResolvesItsLink() {
        VideosActivity videos = openVideos();
        VideoLesson youtube = lesson(videos, "Parts of a plant");
        // A YouTube lesson starts the player directly with the video id in KEY_DATA, with no
        // server lookup or progress dialog.
        row(videos, "Parts of a plant").thumbnailView.performClick();
        Intent open = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", open.getStringExtra("KEY_DATA"));
        // Builds the player from the intent the screen started, as the system would.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
        assertEquals(youtube.title, ((TextView) player.findViewById(R.id.tv_title_vpa)).getText().toString());
        // Brings the screen back to the foreground, as when the user returns from the player,
        // before the next tap.
        screen.pause().resume();

        row(videos, "Fractions made easy").thumbnailView.performClick();
        // A Vimeo lesson first resolves its playable link, showing the progress dialog until the
        // lookup ends.
        assertNotNull(AppUtils.progressDialog);
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        open = shadowOf(videos).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.getUrl() + "files/fractions.m3u8", open.getData().toString());
        // The resolved link is cached in the SyncManager session under the record's uri path,
        // where the next tap finds it.
        assertEquals(open.getData().toString(), SyncManager.getInstance().session.vimeoUrls.get("/videos/76979871"));
        screen.pause().resume();

        // A resolved link is kept, so the next tap opens the player at once.
        row(videos, "Fractions made easy").thumbnailView.performClick();
        // Read with no wait: if the tap went back to the server, no started activity would be
        // queued yet and this line would fail.
        assertEquals(open.getData(), shadowOf(videos).getNextStartedActivity().getData());
    }

    @Test
    public void downloadToggleShowsTheLessonDownloadedThenGone() {
        VideosActivity videos = openVideos();
        VideoLesson vimeo = lesson(videos, "Fractions made easy");
        row(videos, "Fractions made easy").downloadLayout.performClick();
        // The download finishes on another thread and is posted back, so the test polls the
        // rebound label until it reads offline_available.
        TestServer.waitFor(() -> videos.getString(R.string.offline_available)
                .equals(row(videos, "Fractions made easy").downloadText.getText().toString()));
        // 3 is Download.STATE_COMPLETED.
        assertEquals(3, videos.downloadTracker.getDownload(vimeo.getUri()).state);

        row(videos, "Fractions made easy").downloadLayout.performClick();
        // A second tap on a downloaded lesson asks for confirmation before removing it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button posts its click to the main looper, so idling lets the removal run
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertNull(videos.downloadTracker.getDownload(vimeo.getUri()));
        assertEquals(videos.getString(R.string.watch_offline), row(videos, "Fractions made easy").downloadText.getText().toString());
    }

    @Test
    public void aClosedScreenHearsNoMoreDownloadChanges() {
        VideosActivity closed = openVideos();
        // One-element array, so the anonymous observer can count while the variable stays
        // effectively final.
        int[] refreshed = {0};
        // onChanged counts only full refreshes such as notifyDataSetChanged; item-range
        // notifications go to other callbacks and are not counted.
        closed.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0]++;
            }
        });
        // Destroys the first screen; openVideos below then replaces screen with a second one.
        screen.pause().stop().destroy();
        VideosActivity videos = openVideos();
        row(videos, "Fractions made easy").downloadLayout.performClick();
        TestServer.waitFor(() -> videos.getString(R.string.offline_available)
                .equals(row(videos, "Fractions made easy").downloadText.getText().toString()));
        // A count of 0 shows the destroyed screen's adapter was not refreshed by the second
        // screen's finished download.
        assertEquals(0, refreshed[0]);
    }

    @Test
    public void vimeoRecordWithoutFilesOrUnknownHidesProgressAndShowsTheError() {
        JsonObject record = new JsonObject();
        record.addProperty("uri", "/videos/76979871");
        record.add("files", new JsonArray());
        // Keeps the uri that "Fractions made easy" resolves through, as the earlier test shows,
        // but empties its files list.
        server.getStore().list("vimeo_videos").set(0, record);
        // The copy gets a link of its own instead of the first lesson's, and resolving it is
        // expected to fail with the "1" error.
        addLesson("9", "Removed lesson").addProperty("url", "https://vimeo.com/404404");
        VideosActivity videos = openVideos();
        row(videos, "Fractions made easy").thumbnailView.performClick();
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        // An empty files list ends the lookup with a toast carrying "2".
        assertEquals(videos.getString(R.string.some_error_occured_performing_this_operation_s, "2"), ShadowToast.getTextOfLatestToast());

        row(videos, "Removed lesson").thumbnailView.performClick();
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        // This failure is read from the latest dialog, so it is reported in an alert rather than a
        // toast.
        assertEquals(videos.getString(R.string.some_error_occured_performing_this_operation_s, "1"),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(shadowOf(videos).getNextStartedActivity());
        assertTrue(SyncManager.getInstance().session.vimeoUrls.isEmpty());
    }
}
