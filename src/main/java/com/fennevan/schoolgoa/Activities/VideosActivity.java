/*
 * Lists video lessons in a filterable grid, plays them, and manages offline downloads of
 * Vimeo-hosted ones. onCreate fills the year, month and subject spinners, starts the download
 * service, configures the Vimeo client and requests the lesson list. applyFilters is called
 * directly or through the static reloadVideos, refreshFilters and updateList helpers; it rebuilds
 * videos from allVideos and refreshes the adapter. Each row shows download state from the shared
 * DownloadTracker, which notifies the activity between onStart and onStop. Playing or downloading
 * a Vimeo lesson with no cached link first resolves the link through fetchVideoUrl.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.demo.DemoDownloadService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vimeo.networking.Configuration;
import com.vimeo.networking.GsonDeserializer;
import com.vimeo.networking.VimeoClient;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.VideoFile;
import com.vimeo.networking.model.error.VimeoError;
import com.fennevan.school.teachers.R;

import com.google.android.exoplayer2.demo.DemoApplication;
import com.google.android.exoplayer2.demo.DownloadTracker;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.RenderersFactory;
import app.dialogs.AppUtils;
import app.listeners.VideosYearListener;
import app.listeners.VideosMonthListener;
import app.listeners.VideosSubjectListener;
import app.listeners.VideosLoadCallback;
import app.listeners.VideosDownloadCallback;
import app.listeners.PermissionBaseActivity;
import app.leave.Student;
import app.leave.Subject2;
import app.leave.VideoLesson;
import app.download.AppConstants;
import app.download.SyncManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class VideosActivity extends PermissionBaseActivity implements DownloadTracker.Listener {

    /**
     * studentSpinner and subjectSpinner may be null depending on the login mode, and every later
     * use checks for that. yearSpinner and monthSpinner are always set in onCreate.
     */
    public Spinner studentSpinner, yearSpinner, monthSpinner, subjectSpinner;

    /**
     * videos is what the adapter shows, while allVideos is the unfiltered source. applyFilters
     * replaces the contents of videos on each call, so callers must not expect positions in videos
     * to survive a filter change.
     */
    public ArrayList<VideoLesson> videos = new ArrayList<>();
    public ArrayList<VideoLesson> allVideos = new ArrayList<>();

    /**
     * Position 0 of each list is a prompt, and applyFilters treats it as no filter. A month's
     * position is also its month number, from 1 for the first month.
     */
    public ArrayList<String> years = new ArrayList<>();
    public ArrayList<String> months = new ArrayList<>();

    /**
     * The two lists are kept offset by one: subjectNames has a prompt at index 0, so subjectNames
     * index i + 1 names subjects index i.
     */
    public ArrayList<String> subjectNames = new ArrayList<>();
    public ArrayList<Subject2> subjects = new ArrayList<>();

    public VideoAdapter adapter;
    public TextView noDataView;

    /**
     * Set in onCreate from DemoApplication. onStart must therefore run after onCreate has assigned
     * it, which the activity lifecycle ensures.
     */
    public DownloadTracker downloadTracker;


    // Called when the state of a download changes: refresh the list.
    @Override
    public void onDownloadsChanged() {
        // Rebinding every row is coarse, but it lets each visible row reread its download state
        // from the tracker.
        adapter.notifyDataSetChanged();
    }

    /**
     * A {@link ModelCallback} that picks the HLS file of a Vimeo video (or else its last file),
     * caches the link and passes it on to the callback.
     */
    public class VideoFetchCallback extends ModelCallback<Video> {

        final SyncManager.DataCallback<String> callback;
        /**
         * The Vimeo path that was requested. It is the key under which the resolved link is stored
         * in the session.
         */
        final String videoUrl;

        VideoFetchCallback(@NonNull Class<Video> modelClass, String vimeoUrl, SyncManager.DataCallback<String> callback) {
            super(modelClass);
            this.videoUrl = vimeoUrl;
            this.callback = callback;
        }

        @Override
        public void success(final Video video) {
            // Vimeo callbacks may arrive on a background thread, so the same call is re-posted to
            // the UI thread before it touches dialogs or toasts.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(() -> success(video));
                return;
            }
            // A null video or an empty file list is treated as an error. In that case the progress
            // dialog is hidden before the error is shown.
            if (video != null && video.files != null && video.files.size() >= 1) {
                // Starts with the last file and swaps in the first HLS file only if the last one
                // is not HLS. For example, [HLS, SD, HD] picks the HLS entry at index 0. [SD, HD,
                // HLS] keeps the last entry. A list with no HLS file keeps its last file.
                VideoFile videoFile = video.files.get(video.files.size() - 1);
                if (!videoFile.quality.name().equalsIgnoreCase("HLS")) {
                    for (VideoFile file : video.files) {
                        if (file.quality.name().equalsIgnoreCase("HLS")) {
                            videoFile = file;
                            break;
                        }
                    }
                }

                AppUtils.hideProgress();
                // The link is stored and the session is saved before the callback runs, so the
                // callback's follow-up work sees the stored link.
                SyncManager.getInstance().session.vimeoUrls.put(videoUrl, videoFile.link);
                SyncManager.getInstance().saveSession();

                if (callback != null) {
                    callback.onSuccess(videoFile.link);
                }

            } else {
                AppUtils.hideProgress();
                // The user gets a toast, and the callback receives the same message text through
                // onError.
                Toast.makeText(VideosActivity.this, getString(R.string.some_error_occured_performing_this_operation_s, "2"), Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onError(getString(R.string.some_error_occured_performing_this_operation_s, "2"));
                }
            }
        }

        @Override
        public void failure(VimeoError error) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(() -> failure(error));
                return;
            }
            AppUtils.hideProgress();
            // The dialog shows a generic message, while the callback receives the Vimeo error's
            // own message.
            AppUtils.showErrorDialog(VideosActivity.this, getString(R.string.some_error_occured_performing_this_operation_s, "1"));

            if (callback != null) {
                callback.onError(error.getErrorMessage());
            }
        }
    }


    /**
     * Shows a blocking progress dialog that the callback must hide. Every path through failure
     * and success hides it.
     */
    public final void fetchVideoUrl(String videoUrl, SyncManager.DataCallback<String> callback) {
        // The request is asynchronous. Its result arrives through VideoFetchCallback, which is
        // responsible for hiding this dialog.
        AppUtils.showProgress(VideosActivity.this, null);
        VimeoClient.getInstance().fetchNetworkContent(videoUrl, new VideoFetchCallback(Video.class, videoUrl, callback));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);


        studentSpinner = findViewById(R.id.sp_student);
        yearSpinner = findViewById(R.id.sp_year_am);
        monthSpinner = findViewById(R.id.sp_month_am);

        // The subject spinner is looked up only in feature-enabled or teacher mode. Otherwise it
        // stays null and the subject filter is skipped.
        if (AppConstants.isFeatureEnabled() || AppConstants.isTeacherLogin()) {
            subjectSpinner = findViewById(R.id.sp_subject_teacher_am);
        }

        RecyclerView gridView = findViewById(R.id.gv_albums);
        noDataView = findViewById(R.id.tv_no_data_am);

        adapter = new VideoAdapter();
        gridView.setAdapter(adapter);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        years.add(getString(R.string.select_year));
        // Adds one entry per year from 2017 through the current year, inclusive. A current year
        // three years later gives four year entries after the prompt.
        for (int i = 2017; i <= currentYear; i++) {
            years.add(i + "");
        }

        months.add(getString(R.string.select_month));
        // The short month names come from the default locale, in calendar order, so spinner
        // position n is month n.
        months.addAll(Arrays.asList(new DateFormatSymbols().getShortMonths()));

        DemoApplication downloadHelper = DemoApplication.getInstance();
        // The download manager must be initialised before the tracker is requested from
        // DemoApplication.
        downloadHelper.initDownloadManager();
        downloadTracker = downloadHelper.getDownloadTracker();

        try {
            // Starting the service can throw IllegalStateException when Android forbids background
            // service starts, so the fallback starts it in the foreground.
            DownloadService.start(this, DemoDownloadService.class);
        } catch (IllegalStateException e) {
            DownloadService.startForeground(this, DemoDownloadService.class);
        }


        // Initialize custom configuration
        Configuration.Builder configBuilder =
                new Configuration.Builder(SyncManager.getInstance().session.getUserLoginData().getVimeoAccessToken(VideosActivity.this))
                        .setCacheDirectory(getCacheDir())
                        .enableCertPinning(false)
                        .setGsonDeserializer(new GsonDeserializer());
        // When set, a system property overrides the Vimeo base URL.
        if (System.getProperty("school.server.url") != null) {
            configBuilder.setBaseUrl(System.getProperty("school.server.url"));
        }

        // This must run before any fetchVideoUrl call, because that call uses
        // VimeoClient.getInstance().
        VimeoClient.initialize(configBuilder.build());


        // The teacher filter group is shown and the parent group hidden. Non-teacher logins then
        // hide the teacher group as well and drop subjectSpinner.
        findViewById(R.id.lyt_filter_grp1_teacher).setVisibility(View.VISIBLE);
        findViewById(R.id.lyt_filter_grp1_parent).setVisibility(View.GONE);
        // In feature mode there is no student filter, so getSelectedStudent returns null and
        // applyFilters skips class and section filtering.
        if (AppConstants.isFeatureEnabled()) {
            studentSpinner = null;
        }
        if (!AppConstants.isTeacherLogin()) {
            findViewById(R.id.lyt_filter_grp1_teacher).setVisibility(View.GONE);
            subjectSpinner = null;
        }


        // This runs before the subject adapter exists, so its notifyDataSetChanged is skipped. The
        // adapter built below wraps the already-filled subjectNames.
        loadSubjects();

        //Getting Years
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, years);
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        yearSpinner.setAdapter(dataAdapter);
        yearSpinner.setOnItemSelectedListener(new VideosYearListener(this));

        //Getting Months
        dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, months);
        // The dataAdapter variable is reused, but each spinner keeps its own adapter instance.
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item_dense);
        monthSpinner.setAdapter(dataAdapter);
        monthSpinner.setOnItemSelectedListener(new VideosMonthListener(this));


        if (subjectSpinner != null) {
            //Getting Subjects
            dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, subjectNames);
            dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
            subjectSpinner.setAdapter(dataAdapter);
            subjectSpinner.setOnItemSelectedListener(new VideosSubjectListener(this));

        }

        AppUtils.showProgress(VideosActivity.this, null);
        // Lessons load asynchronously, and the result is handled by VideosLoadCallback.
        SyncManager.getInstance().getVideoLessons(new VideosLoadCallback(this));


        // Storage access is needed for downloads; handleDownloadClick checks it again through
        // ensurePermissions.
        requestPermissionsWithRationale(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.permission_for_photo);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registers as a download listener so that onDownloadsChanged() refreshes the rows.
        downloadTracker.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart, so download changes are not delivered while the activity is stopped.
        downloadTracker.removeListener(this);
    }


    /**
     * Rebuilds both subject lists in place, because the spinner adapter wraps subjectNames.
     * Without a subject spinner it returns with both lists empty. Session subjects are added only
     * in feature mode; otherwise the list holds just General. For example, session subjects Math
     * and Art give subjects [General, Art, Math] and subjectNames [prompt, General, Art, Math].
     */
    public final void loadSubjects() {
        subjects.clear();
        subjectNames.clear();

        if (subjectSpinner == null) {
            return;
        }

        if (AppConstants.isFeatureEnabled()) {
            for (String key : SyncManager.getInstance().session.getSubjects().keySet()) {
                Subject2 subject = SyncManager.getInstance().session.getSubjects().get(key);
                if (subject != null) {
                    subjects.add(subject);
                }
            }
        }

        //Sort
        if (subjects.size() > 1) {
            // Sorts by name with String.compareTo, which is case-sensitive.
            Collections.sort(subjects, (lhs, rhs) -> lhs.getSubject().compareTo(rhs.getSubject()));
        }


        // "General" entry at the top
        subjects.add(0, new Subject2("0", getString(R.string.general)));

        //Add names to Dropdowns for sorted subjects
        subjectNames.add(getString(R.string.select_subject));
        for (int i = 0; i < subjects.size(); i++) {
            subjectNames.add(subjects.get(i).getSubject());
        }


        // The spinner is told the list changed and is reset to the prompt, so any previous subject
        // selection is cleared.
        if (subjectSpinner.getAdapter() != null) {
            ((ArrayAdapter) subjectSpinner.getAdapter()).notifyDataSetChanged();
        }
        subjectSpinner.setSelection(0);
    }


    /**
     * reloadVideos, refreshFilters and updateList all just rerun applyFilters on the given
     * activity.
     */
    public static void reloadVideos(VideosActivity act) {
        act.applyFilters();
    }

    public static void refreshFilters(VideosActivity act) {
        act.applyFilters();
    }

    public static void updateList(VideosActivity act) {
        act.applyFilters();
    }

    /**
     * Filters allVideos by student class and section, year, month and subject. It then sorts the
     * result newest first into videos and updates the empty-state text. Each filter removes
     * entries from the back of filteredList so that removals do not shift unvisited indices.
     */
    public final void applyFilters() {

        String year = "";
        if (yearSpinner.getSelectedItemPosition() == 0) {
            year = "";
        } else {
            year = yearSpinner.getSelectedItem().toString();
        }

        String month;
        if (monthSpinner.getSelectedItemPosition() == 0) {
            month = "";
        } else {
            // The month position is formatted as two digits: position 3 becomes "03". It is then
            // compared at character offset 5 of the updated date, which for a yyyy-MM-dd value is
            // the month field.
            month = String.format("%02d", monthSpinner.getSelectedItemPosition());
        }


        Student student = getSelectedStudent();
        Subject2 subject = null;
        if (subjectSpinner != null && subjectSpinner.getSelectedItemPosition() != 0) {
            // The -1 undoes the prompt offset. Position 1 selects General, whose id is "0".
            subject = subjects.get(subjectSpinner.getSelectedItemPosition() - 1);
        }


        String classId = student != null ? student.getClassesId() : "";
        String sectionId = student != null ? student.getSectionId() : "";


        ArrayList<VideoLesson> filteredList = new ArrayList<>();

        // With no student selected, every lesson passes. Otherwise a lesson with class id "0" is
        // kept for any class.
        if (classId.isEmpty()) {
            filteredList.addAll(allVideos);

        } else {
            for (int i = 0; i < allVideos.size(); i++) {
                VideoLesson item = allVideos.get(i);
                if (item.getClassId().equals("0") || item.getClassId().equals(classId)) {
                    filteredList.add(item);
                }
            }
        }

        // Same rule as for the class: section id "0" matches every section.
        if (!sectionId.isEmpty()) {
            for (int i = filteredList.size() - 1; i >= 0; i--) {
                VideoLesson item = filteredList.get(i);
                if (!item.getSectionId().equals("0") && !item.getSectionId().equals(sectionId)) {
                    filteredList.remove(i);
                }
            }
        }

        // The year is matched as a prefix of the updated date.
        if (!year.isEmpty()) {
            for (int i = filteredList.size() - 1; i >= 0; i--) {
                VideoLesson item = filteredList.get(i);
                String date = item.getUpdatedDate();
                if (!date.startsWith(year)) {
                    filteredList.remove(i);
                }
            }
        }
        if (!month.isEmpty()) {
            for (int i = filteredList.size() - 1; i >= 0; i--) {
                VideoLesson item = filteredList.get(i);
                String date = item.getUpdatedDate();
                if (!date.startsWith(month, 5)) {
                    filteredList.remove(i);
                }
            }
        }
        // Subject ids must match exactly. Unlike the class and section filters, "0" is not a
        // wildcard here, so General keeps only lessons whose subject id is "0".
        if (subject != null) {
            for (int i = filteredList.size() - 1; i >= 0; i--) {
                VideoLesson item = filteredList.get(i);
                String subjectId = item.getSubjectId();
                if (!subject.getId().equals(subjectId)) {
                    filteredList.remove(i);
                }
            }
        }


        videos.clear();
        videos.addAll(filteredList);

        //Sort
        try {
            if (videos.size() > 1) {
                // Comparing rhs to lhs puts later dates first. Any exception from parsing or
                // comparing is logged and reported rather than stopping the refresh, so the
                // adapter is still notified.
                Collections.sort(videos, (lhs, rhs) -> {
                    Date frD = AppUtils.parseDate(lhs.getUpdatedDate(), AppConstants.defaultDateTimeFormat);
                    Date toD = AppUtils.parseDate(rhs.getUpdatedDate(), AppConstants.defaultDateTimeFormat);
                    return toD.compareTo(frD);
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        //Reload Adapter
        adapter.notifyDataSetChanged();


        // An empty source list and an empty filter result get different messages. The view itself
        // is shown only when videos is empty.
        if (allVideos.size() == 0) {
            noDataView.setText(getString(R.string.no_s_added_yet, getString(R.string.videos)));
        } else {
            noDataView.setText(R.string.no_data_found);
        }
        noDataView.setVisibility(videos.size() > 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * The student index depends on the spinner's order matching the list returned by
     * getClassStudents.
     */
    public final Student getSelectedStudent() {
        if (studentSpinner == null || studentSpinner.getAdapter() == null) {
            return null;
        }

        // Position 0 is the prompt, so the student index is position minus one into the list from
        // getClassStudents.
        Student student = studentSpinner.getSelectedItemPosition() == 0 ? null :
                SyncManager.getInstance().getClassStudents().get(studentSpinner.getSelectedItemPosition() - 1);
        return student;
    }


    /**
     * The adapter reads videos directly, so it must be notified after every change to that list.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoViewHolder(getLayoutInflater().inflate(R.layout.video_list_item2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            holder.bind(videos.get(position));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView, subjectView, dateView;
        public final View downloadLayout;
        public final TextView downloadText;
        public ImageView thumbnailView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title_vli2);
            dateView = itemView.findViewById(R.id.tv_date_vli2);
            thumbnailView = itemView.findViewById(R.id.tv_thumnail_vli2);
            subjectView = itemView.findViewById(R.id.tv_subject_vli2);
            downloadText = itemView.findViewById(R.id.tv_download_vli2);
            downloadLayout = itemView.findViewById(R.id.lyt_download_vli2);
        }

        public final void bind(VideoLesson data) {
            if (data.isVimeoUrl()) {

                // A download is looked up only when a cached link exists. Otherwise the row shows
                // the watch-offline label.
                Download download = TextUtils.isEmpty(data.getCachedVimeoUrl()) ? null : downloadTracker.getDownload(data.getUri());
                // A completed download shows as available offline. Any other state shows the tracker's own
                // text for it.
                downloadText.setText(download == null ? R.string.watch_offline :
                        download.state == Download.STATE_COMPLETED ? R.string.offline_available :
                                downloadTracker.getDownloadStateText(download));
                // The done icon appears only for a completed download; every other state,
                // including none, shows the download icon.
                downloadText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(download == null || download.state != Download.STATE_COMPLETED ?
                                R.drawable.ic_file_download_white_24dp : R.drawable.ic_done_white_24dp), null);
                downloadLayout.setOnClickListener(view -> handleDownloadClick(VideosActivity.this, data));
            }

            // Rows are recycled, so a click listener set by an earlier Vimeo binding can remain.
            // Hiding the layout for non-Vimeo lessons keeps it from being reached.
            downloadLayout.setVisibility(data.isVimeoUrl() ? View.VISIBLE : View.GONE);
            dateView.setText(data.getFormattedUpdatedDate());
            titleView.setText(data.getTitle());
            subjectView.setText(data.getSubjectName(VideosActivity.this));



            titleView.setVisibility(View.VISIBLE);
            thumbnailView.setOnClickListener(
                    view -> openVideo(VideosActivity.this, data)
            );


            // The thumbnail click and the image both come from the lesson bound last, so rebinding
            // replaces both.
            AppUtils.loadImage(thumbnailView, 0.5f, VideosActivity.this, data.getThumbnailUrlForDisplay(), null);
        }

    }


    /**
     * Returns early if storage permissions are missing. With no cached link, it fetches the link
     * and hands the download to VideosDownloadCallback. Otherwise it rejects non-HTTP(S) URIs,
     * asks for confirmation when the tracker already has a download for the URI, and then calls
     * startDownload.
     */
    public static void handleDownloadClick(VideosActivity activity, VideoLesson video) {
        if (!activity.ensurePermissions(true)) {
            return;
        }

        if (TextUtils.isEmpty(video.getCachedVimeoUrl())) {
            //Fetch url and start download after fetching
            activity.fetchVideoUrl(video.getVimeoPath(), new VideosDownloadCallback(activity, video));
        } else {
            String scheme = video.getUri().getScheme();
            int toastStringId = 0;
            // Only http and https URIs are handed to the tracker; any other scheme gets a toast
            // instead.
            if (!("http".equals(scheme) || "https".equals(scheme))) {
                toastStringId = R.string.download_scheme_unsupported;
            }
            if (toastStringId != 0) {
                Toast.makeText(activity.getApplicationContext(), toastStringId, Toast.LENGTH_LONG).show();
            } else {
                Download download = activity.downloadTracker.getDownload(video.getUri());
                if (download != null) {
                    AppUtils.showConfirmDialog(activity,
                            activity.getString(R.string.delete_confirmation_video_download), R.string.confirm,
                            R.string.yes, (dialog, which) -> activity.startDownload(video), R.string.cancel, null);
                } else {
                    activity.startDownload(video);
                }
            }
        }
    }

    public static void openVideo(VideosActivity activity, VideoLesson video) {
        activity.playVideo(video);
    }

    /**
     * Vimeo lessons with no cached link first resolve the link, then call playVideo again on
     * success. Errors are already reported by VideoFetchCallback. Other lessons open a player with
     * their YouTube id.
     */
    public final void playVideo(VideoLesson video) {
        if (video.isVimeoUrl()) {
            final String videoUrl = video.getVimeoPath();
            if (TextUtils.isEmpty(video.getCachedVimeoUrl())) {
                fetchVideoUrl(videoUrl, new SyncManager.DataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        playVideo(video);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            } else {
                Intent intent = video.createPlayerIntent(VideosActivity.this, false, "default");
                startActivity(intent);
            }
        } else {
            Intent intent;
            // Devices at or below Jelly Bean get VideoPlayerActivity2; later ones get
            // VideoPlayerActivity. Both receive the YouTube id and the title as extras.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                intent = new Intent(VideosActivity.this, VideoPlayerActivity2.class);
            } else {
                intent = new Intent(VideosActivity.this, VideoPlayerActivity.class);
            }
            intent.putExtra("KEY_DATA", video.getYoutubeId());
            intent.putExtra("KEY_DATA2", video.getTitle());
            startActivity(intent);
        }
    }

    public final void startDownload(VideoLesson video) {
        RenderersFactory factory = DemoApplication.getInstance().buildRenderersFactory(false);
        // toggleDownload acts on the tracker's entry for the lesson URI, using the title as the
        // download name.
        downloadTracker.toggleDownload(VideosActivity.this, getSupportFragmentManager(), video.getTitle(), video.getUri(), "", factory);
    }


}
