package com.fennevan.schoolgoa.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import app.task.ExpiredDataCleaner;
import app.download.AppConstants;
import app.download.SyncManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A started service that runs the expired-data cleanup and the periodic sync; it returns no
 * binder.
 */
public class DataSyncService extends Service implements ExpiredDataCleaner.OnCleanupListener {

    public ExpiredDataCleaner cleanupTask = new ExpiredDataCleaner(this);
    public Timer syncTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command replaces the repeating timer of the one before, so one sync loop
        // runs at a time; onDestroy cancels it.
        if (syncTimer != null) syncTimer.cancel();
        syncTimer = new Timer();
        syncTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The tick is skipped while the cleaner is running, so a sync never overlaps a
                // cleanup.
                if (cleanupTask.running)
                    return;
                SyncManager.getInstance().sync();
            }
        }, 5000, 10000);
        if (AppConstants.isTeacherLogin()) {
            startSync();
        }
        return START_STICKY;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DataSyncService.class);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncTimer != null) syncTimer.cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void startSync() {
        // An AsyncTask can run only once, so a finished task is replaced by a new one.
        if (cleanupTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        if (cleanupTask.getStatus() == AsyncTask.Status.FINISHED) {
            cleanupTask = new ExpiredDataCleaner(this);
        }
        cleanupTask.execute();

    }

    @Override
    public void onCleanupFinished() {
       scheduleSync();
    }

    public void scheduleSync() {
        // No status check here: the cleaner is still RUNNING while its onPostExecute calls this;
        // startSync keeps two runs from overlapping.
        // A zero interval gives a zero delay, so the next sync is tried at once.
        int days = SyncManager.getInstance().getSettings().getSettings().getHwDeleteDaysCount();
        Timer timer = new Timer();
        // next sync after half of the configured interval, converted from days to milliseconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startSync();
                // A one-shot timer: its thread ends after this run.
                timer.cancel();
            }
        }, (days * 24L * 60 * 60 * 1000) / 2);
    }
}
