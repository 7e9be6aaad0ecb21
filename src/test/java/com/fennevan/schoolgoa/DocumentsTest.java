/*
 * Drives the circulars, achievements, exam routine and syllabus screens against the test server,
 * from their dashboard tiles down to the files they download. Each test builds a screen with
 * Robolectric, waits for its list to load and then taps rows. The `saved` helper is the common end
 * of a download: it waits for SyncManager to record the file, then checks the chooser intent the
 * screen starts. State carries across steps inside a test, through the server's store and the
 * SyncManager singleton. Editing the store between steps makes the server answer differently, for
 * example a missing file or a changed path.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.slider.library.SliderLayout;
import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AchievementDetailActivity;
import com.fennevan.schoolgoa.Activities.BaseDocumentActivity;
import com.fennevan.schoolgoa.Activities.ExamRoutineActivity;
import com.fennevan.schoolgoa.Activities.SyllabusActivity;
import com.fennevan.schoolgoa.Activities.SyllabusDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.DownloadedFile;
import stubs.server.Store;

/** Circulars, achievements, exam routine and syllabus from their dashboard tiles, with the file downloads they share. */
public class DocumentsTest extends ServerTestCase {

    @Before
    public void setUp() {
        // Downloads are written to external storage, so storage access is granted before each
        // test.
        grantStorage();
    }

    /** Waits for the download to be recorded, checks the file is in the app's folder and that the app opens it; gives its name. */
    private static String saved(Supplier<DownloadedFile> entry, Activity screen) {
        // The entry is looked up afresh on each check because SyncManager records it only once the
        // download ends. Until then the supplier gives null or an entry not yet marked downloaded.
        TestServer.waitFor(() -> entry.get() != null && entry.get().isDownloaded());
        File file = new File(entry.get().getPath());
        // Checks the file is non-empty and that its parent folder is named "School Teachers".
        assertTrue(file.length() > 0 && file.getParentFile().getName().equals("School Teachers"));
        // Opening the file is checked as the next activity the screen starts, which must be a
        // chooser.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, open.getAction());
        // The chooser wraps the real view intent in EXTRA_INTENT, and that intent's data path must
        // be the saved file itself.
        assertEquals(file.getPath(), ((Intent) open.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getPath());
        return file.getName();
    }

    @Test
    public void circularsListAndOneDownloadsThenOpensFromItsSavedCopy() {
        ActivityController<BaseDocumentActivity> screen = Robolectric.buildActivity(BaseDocumentActivity.class, AppFlow.openTile("WF_CIRCULARS")).setup();
        BaseDocumentActivity circulars = screen.get();
        // The screen loads the list in the background, so the test waits for the single seeded
        // circular before touching rows.
        TestServer.waitFor(() -> circulars.documents.size() == 1);
        RecyclerView list = circulars.findViewById(R.id.rv_documents_abd);
        View row = AppFlow.row(list, 0);
        assertEquals("Uniform circular", ((TextView) row.findViewById(R.id.tv_assignment_title_list_row)).getText().toString());
        row.performClick();
        // The download is looked up by its full URL, the server's base URL followed by
        // "files/circular1.pdf".
        assertEquals("circular1.pdf", saved(() -> SyncManager.getInstance().getDownloadedFile(server.getUrl() + "files/circular1.pdf"), circulars));
        screen.pause().resume(); // back from the viewer
        row.performClick(); // opens at once: no second download
        // A second download would start no activity until it finished, so a chooser as the very
        // next intent shows the saved copy was reused.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(circulars).getNextStartedActivity().getAction());
    }

    @Test
    public void aFileTheServerNoLongerHasShowsTheDownloadError() {
        BaseDocumentActivity circulars = Robolectric.buildActivity(BaseDocumentActivity.class,
                AppFlow.openTile("WF_CIRCULARS")).setup().get();
        TestServer.waitFor(() -> circulars.documents.size() == 1);
        // The item is removed from the store only after the list has loaded. The row still points
        // at the file, and the test expects the server to answer the tap with a 404.
        server.getStore().list("documents").remove(0);
        AppFlow.row(circulars.findViewById(R.id.rv_documents_abd), 0).performClick();
        // The error reaches the user as an alert dialog whose message carries the HTTP status
        // line.
        assertEquals("Download error: Server returned HTTP 404 Not Found",
                shadowOf((android.app.AlertDialog) Tiles.dialog()).getMessage().toString());
        // A failed download must leave no record and must start no viewer.
        assertNull(SyncManager.getInstance().getDownloadedFile(server.getUrl() + "files/circular1.pdf"));
        assertNull(shadowOf(circulars).getNextStartedActivity());
    }

    @Test
    public void achievementsShowAsTilesAndOpenTheSliderAtTheTappedOneWithItsTitle() {
        BaseDocumentActivity achievements = Robolectric.buildActivity(BaseDocumentActivity.class, AppFlow.openTile("WF_ACHIEVEMENTS")).setup().get();
        // Two achievements are seeded, and position 1 is the second tile.
        TestServer.waitFor(() -> achievements.documents.size() == 2);
        View tile = AppFlow.row(achievements.findViewById(R.id.rv_documents_abd), 1);
        assertEquals("Inter-school quiz", ((TextView) tile.findViewById(R.id.tv_album_title_media)).getText().toString());
        // The click listener sits on the tile's inner lyt_main layout, not on the row view itself.
        tile.findViewById(R.id.lyt_main).performClick();
        AchievementDetailActivity detail = Robolectric.buildActivity(AchievementDetailActivity.class,
                shadowOf(achievements).getNextStartedActivity()).setup().get();
        SliderLayout slider = detail.findViewById(R.id.iv_achievement);
        // Auto-cycling is stopped so the slider cannot move on its own between the asserts.
        slider.stopAutoCycle();
        // The slider opens at the tapped tile's index, 1, and the title follows the current slide.
        assertEquals(1, slider.getCurrentPosition());
        assertEquals("Inter-school quiz", detail.titleText.getText().toString());
        slider.setCurrentPosition(0);
        // Moving the slider to 0 must update the title to the first achievement.
        assertEquals("Science olympiad winners", detail.titleText.getText().toString());
    }

    @Test
    public void examRoutineListsShowsItsDetailsDownloadsAndOpensAndANewFileIsDownloadedAfresh() {
        Intent tile = AppFlow.openTile("WF_EXAM_ROUTINE");
        ActivityController<ExamRoutineActivity> screen = Robolectric.buildActivity(ExamRoutineActivity.class, tile).setup();
        ExamRoutineActivity routine = screen.get();
        TestServer.waitFor(() -> routine.circulars.size() == 1);
        View row = AppFlow.row(routine.findViewById(R.id.rv_exam_routine), 0);
        assertEquals("Mid-term routine", ((TextView) row.findViewById(R.id.tv_assignment_title_list_row)).getText().toString());
        // The view icon opens a MaterialDialog with the routine's details rather than a new
        // activity.
        row.findViewById(R.id.iv_view_assignment_list_row).performClick();
        MaterialDialog details = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mid-term routine", details.getTitleView().getText().toString());
        details.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button must close the details dialog.
        assertFalse(details.isShowing());
        View download = row.findViewById(R.id.iv_download_assignment_list_row);
        download.performClick();
        // Exam routine downloads are recorded in their own map, keyed by the item id "1", not by
        // URL.
        assertEquals("midterm.pdf", saved(() -> SyncManager.getInstance().getExamRoutineMap().get("1"), routine));
        screen.pause().resume(); // back from the viewer
        download.performClick(); // opens at once: no second download
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(routine).getNextStartedActivity().getAction());

        // This item is the same JsonObject the store serves, so changing its file_path here
        // changes what the next screen fetches.
        JsonObject item = server.getStore().list("exam_routine").get(0).getAsJsonObject();
        item.addProperty("file_path", server.getUrl() + "files/midterm2.pdf");
        // The same tile intent is reused, so this second screen loads the changed list.
        ExamRoutineActivity again = Robolectric.buildActivity(ExamRoutineActivity.class, tile).setup().get();
        // The test treats the progress dialog going away as the end of the reload.
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        // Once the path has changed, the earlier saved entry for "1" must be dropped. The row's
        // download icon then carries the "download" tag again.
        assertNull(SyncManager.getInstance().getExamRoutineMap().get("1"));
        assertEquals("download", AppFlow.row(again.findViewById(R.id.rv_exam_routine), 0)
                .findViewById(R.id.iv_download_assignment_list_row).getTag());
        SyncManager.instance = null; // the app restarts from what it saved
        // A fresh SyncManager built from the application must still see the routine list, which
        // shows the list was saved to the session.
        SyncManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("Mid-term routine", SyncManager.getInstance().session.getExamRoutineList().get(0).getTitle());
    }

    /** Adds copies of the list's first item (ids 11, 12, ...), so that the list scrolls. */
    private void addCopies(String list, int count) {
        // Example: count 19 adds ids 11 to 29 with files copy0.pdf to copy18.pdf, which with the
        // seeded item gives the 20 rows the caller waits for.
        for (int i = 0; i < count; i++) {
            // Each copy is a deep copy of the first item, so changing its id and path leaves the
            // original unchanged.
            JsonObject copy = server.getStore().list(list).get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(11 + i));
            copy.addProperty("file_path", server.getUrl() + "files/copy" + i + ".pdf");
            server.getStore().list(list).add(copy);
        }
    }

    /**
     * Taps the first row's download, then scrolls it out of a short list before the file is in, so that its holder shows
     * another row; once the download is recorded, that other row still offers its own download.
     */
    private static void scrollAwayWhileDownloading(RecyclerView list, Supplier<DownloadedFile> entry) {
        // A 1080 by 300 pixel size fits only a few of the 20 rows. RecyclerView therefore reuses
        // row holders when scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // Keeps the holder and its download view, so that after the scroll they belong to another
        // row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        View download = holder.itemView.findViewById(R.id.iv_download_assignment_list_row);
        download.performClick();
        // Scrolling 3000 pixels is far beyond the first rows, so the holder is recycled to a later
        // position. The next line checks this.
        list.scrollBy(0, 3000);
        assertTrue(holder.getBindingAdapterPosition() > 0);
        TestServer.waitFor(() -> entry.get() != null && entry.get().isDownloaded());
        // When the first row's download ends, its view must not be marked as downloaded, since the
        // view now shows a row that has not downloaded anything.
        assertEquals("download", download.getTag());
    }

    @Test
    public void aRowScrolledAwayDuringItsDownloadLeavesTheRowNowInItsPlaceToDownload() {
        // One seeded item plus 19 copies gives 20 rows, the same count waited for below.
        addCopies("exam_routine", 19);
        ExamRoutineActivity routine = Robolectric.buildActivity(ExamRoutineActivity.class, AppFlow.openTile("WF_EXAM_ROUTINE")).setup().get();
        TestServer.waitFor(() -> routine.circulars.size() == 20);
        scrollAwayWhileDownloading(routine.findViewById(R.id.rv_exam_routine), () -> SyncManager.getInstance().getExamRoutineMap().get("1"));

        // The same check is repeated on the syllabus screen, whose downloads go to the syllabus
        // map.
        addCopies("syllabus", 19);
        SyllabusActivity syllabus = Robolectric.buildActivity(SyllabusActivity.class, AppFlow.openTile("WF_SYLLABUS")).setup().get();
        TestServer.waitFor(() -> syllabus.syllabusItems.size() == 20);
        scrollAwayWhileDownloading(syllabus.syllabusList, () -> SyncManager.getInstance().getSyllabusMap().get("1"));
    }

    @Test
    public void cancellingADownloadReleasesItsWakeLock() {
        BaseDocumentActivity circulars = Robolectric.buildActivity(BaseDocumentActivity.class,
                AppFlow.openTile("WF_CIRCULARS")).setup().get();
        TestServer.waitFor(() -> circulars.documents.size() == 1);
        List<Runnable> downloads = new ArrayList<>();
        // Queuing the AsyncTask bodies instead of running them lets the dialog be cancelled first.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add); // the download's work waits until the cancel is handled
        AppFlow.row(circulars.findViewById(R.id.rv_documents_abd), 0).performClick();
        // The latest dialog is taken to be the download's progress dialog, and cancelling it
        // stands for the user cancelling the download.
        ShadowDialog.getLatestDialog().cancel();
        // Runs the main looper so the cancel is handled before the queued work starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The queued download work runs only now, after the cancel.
        downloads.forEach(Runnable::run);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The download's wake lock must be released even though the download was cancelled.
        TestServer.waitFor(() -> !lock.isHeld());
        // A cancelled download must leave no record.
        assertNull(SyncManager.getInstance().getDownloadedFile(server.getUrl() + "files/circular1.pdf"));
    }

    @Test
    public void aClassesSyllabusListsOpensItsDetailAndDownloadsItsFile() {
        ActivityController<SyllabusActivity> screen = Robolectric.buildActivity(SyllabusActivity.class, AppFlow.openTile("WF_SYLLABUS")).setup();
        SyllabusActivity syllabus = screen.get();
        TestServer.waitFor(() -> syllabus.syllabusItems.size() == 1);
        // The class spinner starts on "Class 1", and its syllabus is loaded first.
        assertEquals("Class 1", syllabus.classSpinner.getSelectedItem());
        assertEquals("Mathematics term 1", syllabus.syllabusItems.get(0).getTitle());
        syllabus.classSpinner.setSelection(1);
        // Choosing index 1 reloads the list in the background, so the test waits for the other
        // class's title.
        TestServer.waitFor(() -> syllabus.syllabusItems.get(0).getTitle().equals("Science term 1"));
        View row = AppFlow.row(syllabus.syllabusList, 0);
        // Tapping the row's body, rl_assignment_list_row, opens the detail screen. The download
        // icon is tapped separately below.
        row.findViewById(R.id.rl_assignment_list_row).performClick();
        SyllabusDetailActivity detail = Robolectric.buildActivity(SyllabusDetailActivity.class,
                shadowOf(syllabus).getNextStartedActivity()).setup().get();
        assertEquals("Science term 1", detail.titleText.getText().toString());
        assertEquals("Class 2", detail.classText.getText().toString());
        assertEquals("Plants and animals", detail.descriptionText.getText().toString());
        screen.pause().resume(); // back from the detail
        row.findViewById(R.id.iv_download_assignment_list_row).performClick();
        // The download is recorded in the syllabus map under "2".
        assertEquals("science2.pdf", saved(() -> SyncManager.getInstance().getSyllabusMap().get("2"), syllabus));
    }

    @Test
    public void twoClassesOfOneNameEachListTheirOwnSyllabus() {
        // Adds a third class, id "3", with the same name "Class 1" as the first. The teacher is
        // given access to it, and one syllabus item belongs to it.
        server.getStore().list("classes").add(JsonParser.parseString("{\"id\": \"3\", \"name\": \"Class 1\", \"sections\":"
                + " [{\"section_id\": \"1\", \"section_name\": \"C\", \"subjects\": [], \"optional_subjects\": {}}]}"));
        server.getStore().user("teacher1").getAsJsonArray("access").add(JsonParser.parseString("{\"class_id\": \"3\", \"section_id\": \"1\"}"));
        server.getStore().list("syllabus").add(Store.put(new JsonObject(), "id", "3", "class", "3", "section", "1", "title", "Reading term 1",
                "file_path", "", "status", "1"));
        SyllabusActivity syllabus = Robolectric.buildActivity(SyllabusActivity.class, AppFlow.openTile("WF_SYLLABUS")).setup().get();
        TestServer.waitFor(() -> syllabus.syllabusItems.size() == 1);
        // Index 2 is the second "Class 1". Its own item must appear, which shows the list follows
        // the chosen entry and not its name.
        syllabus.classSpinner.setSelection(2);
        TestServer.waitFor(() -> syllabus.syllabusItems.get(0).getTitle().equals("Reading term 1"));
        assertEquals("Class 1", syllabus.classSpinner.getSelectedItem());
    }
}
