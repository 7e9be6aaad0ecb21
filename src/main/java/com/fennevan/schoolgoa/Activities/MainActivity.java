/*
 * Drives the dashboard shown after login. onCreate builds the drawer menu and two recycler grids
 * from the modules enabled in SyncManager settings, then sends a batch of asynchronous requests
 * whose callbacks update shared SyncManager state. onResume re-checks the update prompt, requests
 * notification counts and redraws both grids. buildDashboard must fill gridItems before
 * onNavigationItemSelected can map a drawer id back to a feature. Taps in either grid and in the
 * drawer all lead to openFeature, which starts the screen for a feature key and then resets that
 * feature's notification count.
 */
package com.fennevan.schoolgoa.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Services.DataSyncService;
import com.fennevan.schoolgoa.notifications.BroadcastManager;

import d.o.a.dialog.LinksDialog;
import d.o.a.dialog.SocialLinksDialog;
import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.FeatureMapCallback;
import app.download.ReportSaveCallback;
import app.download.SessionData;
import app.download.StatusMapCallback;
import app.download.SyncListCallback;
import app.download.SyncManager;
import app.leave.AuthToken;
import app.leave.MenuItem2;
import app.leave.PlatformVersionInfo;
import app.leave.NotifyCount;
import app.leave.UserSession;
import app.leave.VersionInfo;
import app.listeners.ClassSectionsCallback;
import app.listeners.MainSchoolDetailsCallback;
import app.listeners.MainNotifyCountListener;
import app.listeners.MainRefreshListener;
import app.listeners.PermissionBaseActivity;
import app.listeners.TokenRegisterCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own drawer listener, so navigationView passes item taps straight to
 * onNavigationItemSelected.
 */
public class MainActivity extends PermissionBaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout drawerLayout;

    /**
     * This flag is static, so after the user cancels an optional update it stays suppressed for
     * every MainActivity instance until the process ends. The forced-update dialog never sets it.
     */
    public static boolean updateDismissed = false;

    /**
     * Items for the lower grid and the drawer. The adapter reads this same list instance, so
     * buildDashboard clears and refills it in place rather than replacing it.
     */
    public ArrayList<MenuItem2> gridItems = new ArrayList<>();
    /**
     * Items for the top row, drawn with each item's top icon and filled from one of the two fixed
     * key arrays below.
     */
    public ArrayList<MenuItem2> topGridItems = new ArrayList<>();

    public NavigationView navigationView;

    public View refreshButton;

    public RecyclerView gridRecycler, topGridRecycler;

    /**
     * Starts as an empty VersionInfo and is replaced by versionCallback. showUpdateIfNeeded reads
     * it on every resume.
     */
    public VersionInfo versionInfo = new VersionInfo();
    /**
     * Top-row keys for the default role category. The top row is not sorted, so the order of this
     * array is the order on screen.
     */
    public final static String[] defaultFeatureKeys = new String[]{"WF_HOMEWORK", "WF_ASSIGNMENTS",
            "WF_CIRCULARS", "WF_SMS"};
    /**
     * Shorter top row used for any role category other than default.
     */
    public final static String[] restrictedFeatureKeys = new String[]{"WF_CIRCULARS", "WF_SMS"};

    /**
     * Handles the version request, which loadDashboardData sends only for teacher logins. A
     * failure is only logged and leaves the previous versionInfo in place.
     */
    public final Callback<PlatformVersionInfo> versionCallback = new Callback<PlatformVersionInfo>() {
        @Override
        public void onFailure(Call<PlatformVersionInfo> call, Throwable t) {
            Log.d("MainActivity", "onFailure() called with: call = [" + call + "], t = [" + t + "]");
        }

        @Override
        public void onResponse(Call<PlatformVersionInfo> call, Response<PlatformVersionInfo> response) {
            if (response.body() != null) {
                PlatformVersionInfo body = response.body();
                // Uses the Android entry when the response carries one; otherwise the whole body
                // is used, since PlatformVersionInfo is assignable to VersionInfo. The update
                // prompt is checked right after.
                versionInfo = body.getAndroid() == null ? response.body() : response.body().getAndroid();
                showUpdateIfNeeded();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is already closed does the
        // activity handle back normally.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Tags crash reports with the logged-in user and the school API URL. Any exception while
        // reading the session is printed and ignored, so startup continues.
        try {
            FirebaseCrashlytics.getInstance().setUserId(SyncManager.getInstance().session.getUserLoginData().getMainUser());
            FirebaseCrashlytics.getInstance().setCustomKey("api_url", SyncManager.getInstance().session.getSchoolCodeData().getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        // Removes any notification this app posted with id 888.
        notificationManager.cancel(888);

        navigationView = findViewById(R.id.nav_view);

        getSupportFragmentManager();

        gridRecycler = findViewById(R.id.rv_grid_fd);
        topGridRecycler = findViewById(R.id.rv_top_grid_fd);

        navigationView.setNavigationItemSelectedListener(this);

        // setTitle is overridden below to also write the toolbar's title TextView, so it must run
        // after setContentView.
        setTitle(SyncManager.getInstance().session.getSchoolCodeData().getName());

        // Needs navigationView and both recyclers found above, plus a logged-in session. Without
        // login data buildDashboard throws AssertionError.
        buildDashboard();
        Toolbar toolbar = findViewById(R.id.toolbar);

        refreshButton = toolbar.findViewById(R.id.btn_refresh_top_abm);

        // Only teacher logins get the manual refresh button, which reruns the same
        // loadDashboardData batch that ends onCreate.
        if (AppConstants.isTeacherLogin()) {
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setOnClickListener(view -> loadDashboardData());
        } else {
            refreshButton.setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        // sync the drawer indicator with the current drawer state
        toggle.syncState();

        PackageManager packageManager = getPackageManager();

        ComponentName componentName = new ComponentName(this, BroadcastManager.class);

        // Enables the BroadcastManager component at runtime. DONT_KILL_APP keeps the running
        // process from being killed by the change.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        FirebaseApp.initializeApp(this);

        // Fetches the FCM token asynchronously. A token that differs from the stored one is saved
        // and marked unsynced, so the check below sends it to the server.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                InstanceIdResult result = task.getResult();
                assert result != null;
                String token = result.getToken();
                boolean tokenChanged = !SyncManager.getInstance().session.getFcmToken().equals(token);
                if (tokenChanged) {
                    SyncManager.getInstance().session.setTokenSynced(false);
                    SyncManager.getInstance().session.setFcmToken(token);
                    SyncManager.getInstance().saveSession();

                }
            } else {
                if (task.getException() != null) {
                    task.getException().getMessage();
                }
            }
            // Runs whether or not the fetch succeeded. Any stored, non-empty token not yet marked
            // synced is registered, and TokenRegisterCallback handles the reply. Example: the
            // fetch fails but an earlier token is still unsynced, so registration is retried with
            // that token.
            if (SyncManager.getInstance().session.getFcmToken() != null
                    && !SyncManager.getInstance().session.isTokenSynced()
                    && !SyncManager.getInstance().session.getFcmToken().isEmpty()) {
                AuthToken authToken = new AuthToken();
                authToken.setSecureToken(SyncManager.getInstance().session.getFcmToken());
                SyncManager.getInstance().api.verifyMobileToken(authToken, SyncManager.getInstance().getSettings().getToken())
                        .enqueue(new TokenRegisterCallback(MainActivity.this));
            }
        });
        loadDashboardData();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean isRunning = false;
        // Scans the running services for DataSyncService by class name, so it is not started a
        // second time when it is already running.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DataSyncService.class.getName().equals(service.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        //If the service is not running, start the service
        if (!isRunning) {
            try {
                DataSyncService.start(this);
            } catch (IllegalStateException e) {
                // If a direct start is refused with IllegalStateException, the start is retried
                // through Util.startForegroundService with an explicit intent.
                Util.startForegroundService(this, new Intent(this, DataSyncService.class));
            }
        }
        // Requests storage read and write permissions through the base class, which shows the
        // given rationale string.
        requestPermissionsWithRationale(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.permission_for_read_write_general);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the update prompt on every resume unless an optional update was dismissed. A
        // forced update therefore keeps reappearing.
        showUpdateIfNeeded();
        SyncManager syncManager = SyncManager.getInstance();
        // Sends the locally held per-module notification data. The reply goes to
        // FeatureMapCallback together with a MainNotifyCountListener bound to this activity.
        syncManager.api
                .updateNotifyCount(syncManager.session.getModuleNotifyData())
                .enqueue(new FeatureMapCallback(syncManager, new MainNotifyCountListener(this)));
        // Redraws both grids, so a badge reset in openFeature disappears after returning from a
        // feature screen.
        refreshGridAdapter();
    }

    /**
     * Returns true when a dialog was attempted, even if showing it threw. Returns false when
     * versionInfo is null, no update is required, or an optional update was dismissed.
     */
    public final boolean showUpdateIfNeeded() {
        if (versionInfo != null && versionInfo.isUpdateRequired() && !updateDismissed) {
            try {
                showUpdateDialog(versionInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing for a grid that has no adapter yet, so it can run before buildDashboard. The
     * top grid is refreshed as well.
     */
    public final void refreshGridAdapter() {
        if (gridRecycler != null && gridRecycler.getAdapter() != null) {
            gridRecycler.getAdapter().notifyDataSetChanged();
        }
        refreshTopGridAdapter();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Looks up the custom toolbar TextView on every call and mirrors the title into it.
        TextView tv = findViewById(R.id.tv_title_top_abm);
        tv.setText(title);
    }

    /**
     * Needs a network connection; without one, only an error dialog is shown and nothing is
     * requested. All requests are enqueued asynchronously, so their callbacks can finish in any
     * order.
     */
    public final void loadDashboardData() {
        if (AppUtils.isNetworkAvailable(this)) {

            AppConstants.isFeatureEnabled();
            // Subjects are fetched only for teacher logins.
            if (AppConstants.isTeacherLogin()) {
                SyncManager syncManager = SyncManager.getInstance();
                syncManager.api
                        .getSubjects(syncManager.getSettings().getToken())
                        .enqueue(new SyncListCallback(syncManager));
            }

            SyncManager.getInstance().api.getSchoolDetails(SyncManager.getInstance().getSettings().getToken())
                    .enqueue(new MainSchoolDetailsCallback(this));
            // SyncManager loads events, holidays and students itself, with null passed as the
            // callback for events and holidays.
            SyncManager.getInstance().syncEventsAndHolidays(null);
            SyncManager.getInstance().loadStudents();

            SyncManager syncManager = SyncManager.getInstance();
            // The permissions reply goes to ReportSaveCallback with a MainRefreshListener bound to
            // this activity.
            syncManager.api.getPermissions(syncManager.getSettings().getToken())
                    .enqueue(new ReportSaveCallback(syncManager, new MainRefreshListener(this)));

            AppConstants.isFeatureEnabled();
            if (AppConstants.isTeacherLogin()) {
                // The version check, which can lead to the update dialog, runs only for teacher
                // logins.
                SyncManager.getInstance().api.getVersion(SyncManager.getInstance().getSettings().getToken()).enqueue(versionCallback);

            }

            // For the default role category, a progress dialog is shown and class sections are
            // fetched. ClassSectionsCallback receives this activity.
            if (SyncManager.getInstance().session.getUserLoginData().getRoleCategory().equalsIgnoreCase("default")) {

                AppUtils.showProgress(this, null);
                SyncManager.getInstance().api.getSchoolClasses(SyncManager.getInstance().getSettings().getToken())
                        .enqueue(new ClassSectionsCallback(this));
            }

        } else {
            AppUtils.showErrorDialog(this, true);
        }
    }

    /**
     * Requests teacher access status behind a progress dialog. Both outcomes only hide the
     * progress, and StatusMapCallback handles the reply data.
     */
    public final void unlinkDevice() {
        AppUtils.showProgress(this, null);
        SyncManager syncManager = SyncManager.getInstance();
        syncManager.api.getTeacherAccess(syncManager.getSettings().getToken())
                .enqueue(new StatusMapCallback(syncManager, new SyncManager.CompletionCallback() {
                    @Override
                    public void onSuccess() {
                        AppUtils.hideProgress();
                    }

                    @Override
                    public void onError(String message) {
                        AppUtils.hideProgress();
                    }
                }));
    }


    /**
     * Opens the app's store page through the market scheme. If no activity can handle that scheme,
     * it opens the web store page instead.
     */
    public final void openPlayStore() {
        final String appPackageName = "com.example.school.teachers";

        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public final void refreshTopGridAdapter() {

        if (topGridRecycler != null && topGridRecycler.getAdapter() != null) {
            topGridRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the drawer menu and both grids from scratch. Lists and menu are cleared first, so
     * calling it again does not duplicate items.
     */
    public final void buildDashboard() {
        gridItems.clear();
        topGridItems.clear();

        Menu menu = navigationView.getMenu();
        menu.clear();

        // Modules with value 0 are skipped, and any key without a known MenuItem2 is dropped.
        for (Map.Entry<String, Integer> entry : SyncManager.getInstance().getSettings().getModules().entrySet()) {
            if (entry.getValue() == 0) {
                continue;
            }
            SyncManager syncManager = SyncManager.getInstance();
            String key = entry.getKey();
            MenuItem2 menuItem2 = syncManager.menuItems.get(key);
            if (menuItem2 != null) {
                // The key's count from SyncManager becomes the sort value used by the sort below.
                menuItem2 = menuItem2.setSortValue(syncManager.getCount(key));
            }
            if (menuItem2 != null) {
                gridItems.add(menuItem2);
            }
        }

        SyncManager syncManager = SyncManager.getInstance();
        UserSession userLoginData = syncManager.session.userLoginData;
        // Requires a logged-in user; with no login data or no main user it throws AssertionError.
        if (userLoginData == null || userLoginData.getMainUser() == null) {
            throw new AssertionError("Use this function only after logging in");
        }
        // roles other than the default one get a shorter top bar
        String[] topIcons;
        if (!syncManager.session.userLoginData.getRoleCategory().equalsIgnoreCase("default")) {
            topIcons = restrictedFeatureKeys;
        } else {
            topIcons = defaultFeatureKeys;
        }
        for (int i = 0; i < topIcons.length; i++) {
            SyncManager topManager = SyncManager.getInstance();
            String key = topIcons[i];
            MenuItem2 menuItem2 = topManager.menuItems.get(key);
            if (menuItem2 != null) {
                menuItem2 = menuItem2.setSortValue(topManager.getCount(key));
            }
            if (menuItem2 != null) {
                topGridItems.add(menuItem2);
            }
        }
        if (gridItems.size() > 1) {
            // Sorts ascending by sort value. Example: counts 3, 0 and 5 give the order 0, 3, 5.
            // The top row keeps its array order.
            Collections.sort(gridItems, (menuItem2, menuItem22) -> menuItem2.getSortValue() - menuItem22.getSortValue());
        }
        int i = 1;
        // The item ids run from 1 to n, and onNavigationItemSelected maps id k back to gridItems[k-1].
        // So ids 1001 and 1002 must stay larger than any possible grid size.
        for (i = 1; i <= gridItems.size(); i++) {
            MenuItem2 menuItem2 = gridItems.get(i - 1);
            // Group id, item id and order are all i, so the drawer order matches the sorted grid
            // order.
            menu.add(i, i, i, menuItem2.getTitle()).setIcon(menuItem2.getIcon());
        }
        // After the loop, i equals gridItems.size()+1, so logout and the footer sort after every
        // feature. Example: 4 grid items give orders 6 and 7.
        menu.add(i + 1, 1001, i + 1, R.string.logout).setIcon(R.drawable.ic_exit_to_app_black_24dp);
        menu.add(i + 2, 1002, i + 2, R.string.copyright_footer_note);


        // The adapters read gridItems and topGridItems directly, so later changes to the lists
        // only need notifyDataSetChanged.
        RecyclerView.Adapter gridAdapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return gridItems.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DashboardViewHolder viewHolder = (DashboardViewHolder) holder;
                // false selects the regular icon; the top adapter passes true to select the top
                // icon.
                viewHolder.bind(gridItems.get(position), false);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DashboardViewHolder(getLayoutInflater().inflate(R.layout.dashboard_grid_row, parent, false));
            }
        };

        RecyclerView.Adapter topGridAdapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return topGridItems.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                DashboardViewHolder viewHolder = (DashboardViewHolder) holder;
                viewHolder.bind(topGridItems.get(position), true);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DashboardViewHolder(getLayoutInflater().inflate(R.layout.dashboard_top_item, parent, false));
            }
        };
        // Each rebuild sets new adapters, replacing the earlier ones.
        topGridRecycler.setAdapter(topGridAdapter);
        gridRecycler.setAdapter(gridAdapter);

        refreshTopGridAdapter();
    }

    /**
     * Reads the feature's notification entry first and resets it after whichever branch runs,
     * including the coming-soon toast for unknown keys.
     */
    public void openFeature(String featureUid) {
        NotifyCount notifyCount = SyncManager.getInstance().session.getModuleNotifyData().get(featureUid);

        switch (featureUid) {

            case "WF_HOMEWORK":
                if (AppConstants.isFeatureEnabled()) {
                    startActivity(new Intent(MainActivity.this, HomeworkTeacherActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, HomeworkTeacherActivity.class));
                }
                break;
            case "WF_ATTENDANCE":
                if (AppConstants.isFeatureEnabled()) {
                    startActivity(new Intent(MainActivity.this, AttendanceTeacherActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, AttendanceTeacherActivity.class));
                }
                break;
            case "WF_CALENDAR":
                startActivity(new Intent(MainActivity.this, EventsActivity.class));
                break;
            case "WF_MEDIA":
                startActivity(new Intent(MainActivity.this, MediaActivity.class));
                break;
            case "WF_HOLIDAY":
                startActivity(new Intent(MainActivity.this, HolidaysActivity.class));
                break;
            case "WF_EXAM_ROUTINE":
                startActivity(new Intent(MainActivity.this, ExamRoutineActivity.class));
                break;
            case "WF_YOUTUBE":
                startActivity(new Intent(MainActivity.this, VideosActivity.class));
                break;
            case "WF_STUDENT":
                startActivity(new Intent(MainActivity.this, StudentListActivity.class));
                break;
            case "WF_RESULT":
                startActivity(new Intent(MainActivity.this, ResultActivity.class));
                break;
            case "WF_TIMETABLE":
                startActivity(new Intent(MainActivity.this, TimeTableActivity.class));
                break;
            case "WF_SYLLABUS":
                startActivity(new Intent(MainActivity.this, SyllabusActivity.class));
                break;
            case "WF_ASSIGNMENTS":
                startActivity(new Intent(MainActivity.this, AssignmentActivity.class));
                break;
            case "WF_SMS":
                startActivity(new Intent(MainActivity.this, NoticeActivity.class));
                break;
            // Circulars and achievements share BaseDocumentActivity and are told apart by the
            // KEY_DOCUMENT_TYPE extra.
            case "WF_CIRCULARS": {
                Intent i = new Intent(this, BaseDocumentActivity.class);
                i.putExtra("KEY_DOCUMENT_TYPE", "circular");
                startActivity(i);
                break;
            }
            case "WF_ACHIEVEMENTS": {
                Intent i = new Intent(this, BaseDocumentActivity.class);
                i.putExtra("KEY_DOCUMENT_TYPE", "achvt");
                startActivity(i);
                break;
            }
            case "WF_WEBSITE": {
                // One website opens directly, several are listed in a LinksDialog, and an empty
                // list does nothing.
                ArrayList<String> websiteUrls = SyncManager.getInstance().getProfile().getWebsites();
                if (websiteUrls.size() > 0) {
                    if (websiteUrls.size() == 1) {
                        AppUtils.openUrl(this, websiteUrls.get(0));
                    } else {
                        String title = getString(R.string.website);
                        FragmentManager fm = getSupportFragmentManager();
                        LinksDialog dialog = new LinksDialog();

                        Bundle b = new Bundle();
                        b.putStringArrayList("KEY_DATA", websiteUrls);
                        b.putString("KEY_TITLE", title);
                        dialog.setArguments(b);
                        dialog.show(fm, "dialog");
                    }
                }
                break;
            }
            case "WF_SOCIAL": {
                // Same rule as websites: one link opens directly, several go to SocialLinksDialog,
                // and none does nothing.
                ArrayList<String> items = SyncManager.getInstance().getProfile().getSocialLinks();
                if (items.size() > 0) {
                    if (items.size() == 1) {
                        AppUtils.openUrl(this, items.get(0));
                    } else {
                        String title = getString(R.string.social_links);
                        FragmentManager fm = getSupportFragmentManager();
                        SocialLinksDialog dialog = new SocialLinksDialog();

                        Bundle b = new Bundle();
                        b.putStringArrayList("KEY_DATA", items);
                        b.putString("KEY_TITLE", title);
                        dialog.setArguments(b);
                        dialog.show(fm, "dialog");
                    }
                }
                break;
            }
            case "WF_FEEDBACK":
                startActivity(new Intent(MainActivity.this, FeedbackListActivity.class));
                break;
            case "WF_LEAVE":
                startActivity(new Intent(MainActivity.this, LeaveListActivity.class));
                break;
            case "WF_GPS_TRACKING":
                startActivity(new Intent(MainActivity.this, TrackVehicleActivity.class));
                break;
            case "WF_SCHOOL":
                startActivity(new Intent(MainActivity.this, SchoolDetailsActivity.class));
                break;
            case "WF_WEBLOGIN":
                // Opens the school API URL with every /posapp segment removed, e.g. host/posapp
                // becomes host.
                AppUtils.openUrl(this, SyncManager.getInstance().session.getSchoolCodeData().getUrl().replace("/posapp", ""));
                break;
            case "WF_MEETING":
                startActivity(new Intent(this, MeetingsActivity.class));
                break;
            default:
                Toast.makeText(MainActivity.this, R.string.feature_coming_soom, Toast.LENGTH_SHORT).show();
        }
        // Resetting clears the badge, and the grids show the change on their next refresh, such as
        // in onResume.
        if (notifyCount != null) {
            notifyCount.reset();
        }
    }

    /**
     * Returns without showing anything once the activity is destroyed (checked only on API 17 and
     * up) or finishing, since a dialog needs a live window.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showUpdateDialog(final VersionInfo data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }

        if (isFinishing()) {
            return;
        }

        // A force-update value of "0" means the update is optional: the dialog can be cancelled
        // and has a cancel button that sets updateDismissed. Any other value shows the forced
        // variant below.
        if (data.getForceUpdate().equals("0")) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(getString(R.string.update_available));
            builder.content(getString(R.string.new_version_of_app_is_available));
            builder.positiveText(getString(R.string.update));
            builder.cancelable(true);
            builder.canceledOnTouchOutside(true);
            builder.onPositive((dialog, which) -> openPlayStore());

            builder.negativeText(getString(R.string.cancel));

            builder.autoDismiss(true);
            builder.onNegative((dialog, which) -> {
                dialog.dismiss();
                updateDismissed = true;
            });
            builder.show();

        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(getString(R.string.update_available));
            builder.content(getString(R.string.new_version_of_app_is_available));
            builder.positiveText(getString(R.string.update));

            // Back and outside touches cannot close this dialog, and with no negative button
            // updateDismissed stays false, so onResume shows it again.
            builder.cancelable(false);
            builder.canceledOnTouchOutside(false);
            builder.onPositive((dialog, which) -> openPlayStore());

            builder.show();
        }
    }

    /**
     * Ids 1 to gridItems.size() map to gridItems[id-1], e.g. id 3 opens the third feature in
     * sorted order. Id 1001 is logout and id 1002 opens the footer link. The drawer closes for
     * every item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() <= gridItems.size()) {
            openFeature(gridItems.get(item.getItemId() - 1).getUid());
        } else if (item.getItemId() == 1001) {
            AppUtils.showConfirmDialog(MainActivity.this, getString(R.string.logout_confirmation),
                    R.string.confirm, R.string.yes, (dialog, d) -> {
                        SyncManager syncManager = SyncManager.getInstance();
                        // Logout replaces the session with a fresh SessionData, saves it,
                        // re-initialises SyncManager and starts SplashActivity. This activity then
                        // finishes, so back cannot return to it.
                        syncManager.session = null;
                        syncManager.session = new SessionData();
                        syncManager.saveSession();
                        syncManager.init(syncManager.context);
                        startActivity(new Intent(MainActivity.this, SplashActivity.class));
                        finish();
                    }, R.string.no, null);
        } else if (item.getItemId() == 1002) {
            AppUtils.openUrl(this, getString(R.string.fennevan_website_link));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Used by both grids, so both row layouts must contain the same view ids. bind picks the icon
     * by isTopView.
     */
    public final class DashboardViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final ImageView iconView;
        public final View itemView;
        public final TextView notifyCountView;

        public DashboardViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon_dashboard_grid_row);
            titleView = itemView.findViewById(R.id.tv_title_dashboard_grid_row);
            this.itemView = itemView;
            notifyCountView = itemView.findViewById(R.id.tv_notify_count);
        }

        public void bind(MenuItem2 menuItem2, boolean isTopView) {

            titleView.setText(menuItem2.getTitle());
            if (!isTopView) {
                iconView.setImageResource(menuItem2.getIcon());
            } else {
                iconView.setImageResource(menuItem2.getTopIcon());
            }
            // The click listener is set again on every bind, so a recycled row opens the feature
            // it now shows.
            itemView.setOnClickListener(v -> MainActivity.this.openFeature(menuItem2.getUid()));
            NotifyCount notifyCount = SyncManager.getInstance().session.getModuleNotifyData().get(menuItem2.getUid());
            int count = 0;
            if (notifyCount != null) {
                count = notifyCount.getCount();
            }
            // The badge is hidden at 0 and capped at 99+, e.g. 150 shows 99+ and 7 shows 7.
            if (count != 0) {
                notifyCountView.setVisibility(View.VISIBLE);
                if (count > 99) {
                    notifyCountView.setText(99 + "+");
                } else {
                    notifyCountView.setText(count + "");
                }
            } else {
                notifyCountView.setVisibility(View.GONE);
            }
        }
    }
}
