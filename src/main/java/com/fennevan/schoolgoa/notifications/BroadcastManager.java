package com.fennevan.schoolgoa.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fennevan.schoolgoa.Services.DataSyncService;

import app.download.SyncManager;

/**
 * Receiver that MainActivity enables at start. When the device has booted it starts the background
 * sync again for a user who is logged in.
 */
public class BroadcastManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Notificaions", "onReceive() " + intent.getAction());
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && SyncManager.getInstance().hasProfile()) {
            DataSyncService.start(context);
        }
    }
}
