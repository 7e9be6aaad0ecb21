/*
 * Covers the teacher's homework from start to end. A homework is added with a description, an
 * optional due date and attachments from gallery images or a PDF. On save the attachments become
 * one local PDF held in SyncManager's session, with sync status "pending". The `sync` helper runs
 * one background pass that uploads it or marks it deleted on the server, and sets it to "synced".
 * Other tests read the list, the view screen and DataSyncService's timer and cleaner. `kept` seeds
 * homework straight into the session with chosen ages and statuses.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;
import com.fennevan.schoolgoa.Activities.HomeworkTeacherActivity;
import com.fennevan.schoolgoa.Activities.HomeworkViewActivity;
import com.fennevan.schoolgoa.Services.DataSyncService;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;

import io.noties.markwon.core.spans.StrongEmphasisSpan;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.Homework;

/** Homework by the teacher: adding it with attachments, the background sync, viewing, deleting and the cleaner. */
public class HomeworkTest extends ServerTestCase {
    /**
     * Both controllers are kept so that helpers can return to the list after working on the add
     * screen.
     */
    private ActivityController<HomeworkTeacherActivity> list;
    private ActivityController<AddHomeWorkActivity> add;

    @Before
    public void setUp() {
        grantStorage();
    }

    /** Taps the homework tile, then the list's Add. */
    private AddHomeWorkActivity openAddScreen() {
        list = Robolectric.buildActivity(HomeworkTeacherActivity.class, AppFlow.openTile("WF_HOMEWORK")).setup();
        // The Add button sits in the action bar's custom view, not in the activity layout.
        list.get().getSupportActionBar().getCustomView().findViewById(R.id.btn_tb_add).performClick();
        add = Robolectric.buildActivity(AddHomeWorkActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
        return add.get();
    }

    /** Taps the free attachment slot, picks the choice from the dialog and returns the file from the chooser. */
    private static void attach(AddHomeWorkActivity screen, int choice, File file) {
        RecyclerView slots = screen.findViewById(R.id.rv_selected_images);
        // The free slot is always the one after the attachments already chosen, so its index
        // equals their count.
        AppFlow.row(slots, screen.selectedAttachments.size()).findViewById(R.id.lyt_image_picker).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Finds the dialog item by its label, so the test does not depend on the order of the
        // items.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(screen.getString(choice)));
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the picker the screen started with a file URI, as a gallery or file picker
        // would.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Saves, confirms and waits for the homework to be kept (images are merged into a PDF first). */
    private Homework save(AddHomeWorkActivity screen) {
        // The count before saving gives the index at which the new homework appears.
        int before = SyncManager.getInstance().session.getHomeworkData().size();
        screen.saveButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> SyncManager.getInstance().session.getHomeworkData().size() > before);
        return SyncManager.getInstance().session.getHomeworkData().get(before);
    }

    /** One tick of the background sync, as DataSyncService runs it, to the end of its chain. */
    private static void sync() {
        SyncManager.getInstance().sync();
        // One pass may chain several requests, so the test waits until the syncing flag goes
        // false.
        TestServer.waitFor(() -> !SyncManager.getInstance().syncing);
    }

    /** Back on the teacher's list, which reloads on resume; returns its first row. */
    private View firstRowOfTheList() {
        // The list reloads from the session on resume. Cycling pause and resume is how the test
        // returns to it.
        list.pause().resume().postResume();
        return AppFlow.row(list.get().recyclerView, 0);
    }

    private static File image(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 60 by 40 pixel solid-colour bitmap saved as JPEG gives a small but real image for the
        // PDF merge.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private JsonObject lastOnServer() {
        // The newest homework on the server is the last item of the store's list.
        return server.getStore().list("homework").get(server.getStore().list("homework").size() - 1).getAsJsonObject();
    }

    @Test
    public void homeworkWithTwoImagesAndADueDateIsKeptPendingThenUploadedAsOnePdf() throws Exception {
        AddHomeWorkActivity screen = openAddScreen();
        screen.descriptionEditor.setText("Learn the poem");
        // Turning on the due date switch sets the due date to tomorrow, as checked below.
        screen.dueDateSwitch.performClick();
        attach(screen, R.string.choose_from_gallery, image("one.jpg"));
        attach(screen, R.string.choose_from_gallery, image("two.jpg"));
        assertEquals(2, screen.selectedAttachments.size());

        Homework homework = save(screen);
        assertEquals("pending", ((TextView) firstRowOfTheList().findViewById(R.id.tv_status_rht)).getText().toString());
        // Each image becomes one page, so two images give a two-page PDF.
        assertEquals(2, new PdfReader(homework.getPdfFilePath()).getNumberOfPages());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), homework.getDueDate());

        sync();
        // Read again from the session to see the status the sync set.
        homework = SyncManager.getInstance().session.getHomeworkData().get(0);
        assertEquals("synced", homework.getSyncStatus());
        JsonObject held = lastOnServer();
        assertEquals(String.valueOf(homework.getMainId()), held.get("id").getAsString());
        assertEquals(homework.getDueDate(), held.get("due_date").getAsString());
        assertEquals("1", held.get("class_id").getAsString());
        assertEquals("0", held.get("section_id").getAsString()); // "All" sections of Class 1
        String file = held.get("file_path").getAsString();
        // The server's file name is the part of file_path after the last '/'. Its bytes must equal
        // the local PDF's.
        assertArrayEquals(Files.readAllBytes(new File(homework.getPdfFilePath()).toPath()),
                server.getStore().files.get(file.substring(file.lastIndexOf('/') + 1)));
    }

    @Test
    public void savingWhenTheClassHasNoSubjectShowsSelectAValidSubject() {
        // With no subjects the class has nothing to select, so saving is refused before any
        // homework is kept.
        server.getStore().list("subjects").asList().clear();
        AddHomeWorkActivity screen = openAddScreen();
        screen.descriptionEditor.setText("Read chapter two");
        screen.saveButton.performClick();
        assertEquals(screen.getString(R.string.select_valid_subject), ShadowToast.getTextOfLatestToast());
        assertTrue(SyncManager.getInstance().session.getHomeworkData().isEmpty());
    }

    @Test
    public void viewShowsTheFormattedDescriptionAndOpensThePdf() throws Exception {
        AddHomeWorkActivity screen = openAddScreen();
        screen.descriptionEditor.setText("Learn the poem");
        screen.descriptionEditor.setSelection(0, 5);
        ((ViewGroup) screen.findViewById(R.id.tb_html)).getChildAt(0).performClick(); // bold
        File sheet = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sheet.pdf");
        // A file holding only a PDF header line is enough to be attached as a PDF.
        Files.write(sheet.toPath(), "%PDF-1.4 worksheet".getBytes());
        attach(screen, R.string.select_pdf, sheet);
        Homework homework = save(screen);

        firstRowOfTheList().findViewById(R.id.btn_view_rht).performClick();
        HomeworkViewActivity view = Robolectric.buildActivity(HomeworkViewActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        Spanned description = (Spanned) ((TextView) view.findViewById(R.id.tv_description_ahv)).getText();
        assertEquals("Learn the poem", description.toString().trim());
        // The bold button wraps the selected first five characters, "Learn", in a strong-emphasis
        // span.
        StrongEmphasisSpan bold = description.getSpans(0, description.length(), StrongEmphasisSpan.class)[0];
        assertEquals("Learn", description.subSequence(description.getSpanStart(bold), description.getSpanEnd(bold)).toString());

        TextView file = view.findViewById(R.id.iv_pdf_ahv);
        assertEquals(view.getString(R.string.open_file), file.getText().toString());
        file.performClick();
        // The chooser's inner intent must point at the saved PDF with the PDF MIME type.
        Intent open = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(homework.getPdfFilePath())), open.getData());
        assertEquals("application/pdf", open.getType());

        SyncManager.getInstance().session.getHomeworkData().clear(); // no longer kept, e.g. cleaned
        // Reopening the view for homework that is no longer in the session must finish the screen.
        assertTrue(Robolectric.buildActivity(HomeworkViewActivity.class, view.getIntent()).setup().get().isFinishing());
    }

    @Test
    public void aPdfPickedWhileTheScreenWasRecreatedIsAttached() throws Exception {
        AddHomeWorkActivity screen = openAddScreen();
        AppFlow.row(screen.findViewById(R.id.rv_selected_images), 0).findViewById(R.id.lyt_image_picker).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The PDF option is chosen before the recreation, so the result arrives at a new instance
        // of the screen.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(screen.getString(R.string.select_pdf)));
        add.recreate();
        File sheet = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sheet.pdf");
        Files.write(sheet.toPath(), "%PDF-1.4 worksheet".getBytes());
        // The result is delivered directly to the recreated screen.
        add.get().onActivityResult(7555, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));
        assertTrue(add.get().hasPdfAttachment());
    }

    @Test
    public void aPdfThatCannotBeWrittenShowsTheErrorAndKeepsNothing() throws Exception {
        AddHomeWorkActivity screen = openAddScreen();
        screen.descriptionEditor.setText("Learn the poem");
        attach(screen, R.string.choose_from_gallery, image("one.jpg"));
        File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name) + "/"
                + SyncManager.getInstance().getHomeworkTitle());
        folder.getParentFile().mkdirs();
        // With a plain file where the folder should be, the folder cannot be created and the PDF
        // cannot be written.
        assertTrue(folder.createNewFile()); // a file where the PDF's folder goes
        screen.saveButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits for the progress dialog to close, which marks the end of the failed save.
        TestServer.waitFor(() -> AppUtils.progressDialog == null);
        assertTrue(SyncManager.getInstance().session.getHomeworkData().isEmpty());
        assertEquals(screen.getString(R.string.some_error_occured_performing_this_operation_s, screen.getString(R.string.try_again)),
                shadowOf((AlertDialog) Tiles.dialog()).getMessage().toString());
    }

    @Test
    public void deletedHomeworkLeavesTheListAndTheNextSyncDeletesItOnTheServer() {
        AddHomeWorkActivity screen = openAddScreen();
        screen.descriptionEditor.setText("Revise fractions");
        save(screen);
        sync();
        String id = lastOnServer().get("id").getAsString();

        // Deleting is confirmed in an alert, and the main looper is run so the list updates.
        firstRowOfTheList().findViewById(R.id.btn_delete_rht).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.get().homeworkList.isEmpty());
        // The homework stays in the session as "pending" so the next sync can send the delete.
        assertEquals("pending", SyncManager.getInstance().session.getHomeworkData().get(0).getSyncStatus());

        sync();
        // On the server, deletion is recorded as status 0.
        assertEquals(0, server.getStore().find("homework", "id", id).get("status").getAsInt());
        assertEquals("synced", SyncManager.getInstance().session.getHomeworkData().get(0).getSyncStatus());
    }

    @Test
    public void theListShowsTheDaysHomeworkOrAllOfItSortedByDueOrCreatedDate() throws Exception {
        Intent tile = AppFlow.openTile("WF_HOMEWORK");
        // Seeded as (days ago, status, sync status, description, due in days). Status 0 marks
        // deleted homework.
        kept(0, 1, "synced", "due in five days", 5);
        Homework oldest = kept(3, 1, "synced", "due tomorrow", 1);
        oldest.setCreatedDate("31/12/2020"); // the oldest, though last as day-first text
        kept(1, 1, "synced", "no due date", null);
        kept(0, 0, "pending", "deleted", 2);
        SyncManager.getInstance().saveSession();
        list = Robolectric.buildActivity(HomeworkTeacherActivity.class, tile).setup();
        // By default only homework created today shows. "no due date" is a day old and the deleted
        // one is hidden, which leaves "due in five days".
        assertEquals(Arrays.asList("due in five days"), descriptions());

        list.get().allSwitch.performClick();
        // With all homework shown, the list is sorted by due date (1 day, then 5), and the item
        // with no due date comes last.
        assertEquals(Arrays.asList("due tomorrow", "due in five days", "no due date"), descriptions());
        AttendanceTest.select(list.get().sortSpinner, 1);
        // Sort choice 1 sorts by created date: 31/12/2020 first, then 1 day ago, then today.
        assertEquals(Arrays.asList("due tomorrow", "no due date", "due in five days"), descriptions());
    }

    private List<String> descriptions() {
        List<String> shown = new ArrayList<>();
        for (Homework homework : list.get().homeworkList) shown.add(homework.getDescription());
        return shown;
    }

    @Test
    public void theServiceCleanerDropsExpiredAndDeletedHomeworkWithTheirFilesAndRunsAgain() throws Exception {
        // Opening the tile runs the dashboard first, which starts the service and loads the
        // settings the cleaner reads.
        AppFlow.openTile("WF_HOMEWORK"); // the dashboard, which starts the service, loads the settings
        Homework old = kept(5, 1, "synced", "old", null), deleted = kept(0, 0, "synced", "deleted", null);
        Homework oldPending = kept(5, 1, "pending", "old, not uploaded", null), recent = kept(1, 1, "synced", "recent", null);

        DataSyncService service = Robolectric.buildService(DataSyncService.class).create().get();
        service.startSync();
        TestServer.waitFor(() -> service.cleanupTask.getStatus() == AsyncTask.Status.FINISHED);
        // With the age limit of 2 days, "old" (5 days, synced) and "deleted" (status 0) go. "old,
        // not uploaded" stays because it is still pending, and "recent" (1 day) stays.
        assertEquals(Arrays.asList(oldPending, recent), SyncManager.getInstance().session.getHomeworkData());
        // The files of dropped homework are removed, and the file of kept homework remains.
        assertFalse(new File(old.getPdfFilePath()).exists());
        assertFalse(new File(deleted.getPdfFilePath()).exists());
        assertTrue(new File(recent.getPdfFilePath()).exists());

        AsyncTask<?, ?, ?> first = service.cleanupTask;
        service.startSync();
        // Each startSync creates a new cleanup task rather than reusing the finished one.
        assertNotSame(first, service.cleanupTask);
        TestServer.waitFor(() -> service.cleanupTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void startingTheServiceAgainKeepsOneSyncTimerAndStoppingItEndsIt() {
        // Timer threads already alive are noted first so that only threads started by this service
        // are counted.
        Set<Thread> before = timerThreads();
        ServiceController<DataSyncService> service = Robolectric.buildService(DataSyncService.class).create();
        // Three start commands on one service must still leave exactly one new timer thread.
        service.startCommand(0, 1).startCommand(0, 2).startCommand(0, 3);
        TestServer.waitFor(() -> timerThreads().stream().filter(t -> !before.contains(t)).count() == 1);
        service.destroy();
        // Destroying the service must stop its timer thread.
        TestServer.waitFor(() -> timerThreads().stream().noneMatch(t -> !before.contains(t)));
    }

    /** The live timer threads. */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        // java.util.Timer names its threads "Timer-" followed by a number by default.
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().startsWith("Timer-")) timers.add(thread);
        return timers;
    }

    /** Homework created the given days ago with a local PDF, kept in the session (HW_DELETE_DAYS is 2). */
    private static Homework kept(int daysAgo, int status, String syncStatus, String description, Integer dueInDays) throws IOException {
        Homework homework = new Homework();
        // daysAgo times 86400000L is computed as a long, since the constant is long. Example: 5
        // days gives 432000000 ms before now.
        homework.setCreatedDate(AppUtils.formatDate(new Date(System.currentTimeMillis() - daysAgo * 86400000L), AppConstants.dayMonthYearFormat));
        homework.setStatus(status);
        homework.setDescription(description);
        if (dueInDays != null) {
            homework.setDueDate(AppUtils.formatDate(new Date(System.currentTimeMillis() + dueInDays * 86400000L), AppConstants.defaultDateFormat));
        }
        // Each seeded homework gets a real temp file in the cache, so the cleaner's file removal
        // can be checked.
        homework.setPdfFilePath(File.createTempFile("homework", ".pdf", RuntimeEnvironment.getApplication().getCacheDir()).getAbsolutePath());
        SyncManager.getInstance().session.getHomeworkData().add(homework);
        // The sync status is set on the same object already added to the session, so the session
        // sees it.
        homework.setSyncStatus(syncStatus);
        return homework;
    }
}
