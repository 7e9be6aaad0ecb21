// Stand-in for ExoPlayer's com.google.android.exoplayer2.offline.DownloadService (a plain started service).
package com.google.android.exoplayer2.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.exoplayer2.util.Util;

public abstract class DownloadService extends Service {

    public static final String ACTION_INIT = "com.google.android.exoplayer.downloadService.action.INIT";
    public static final String KEY_FOREGROUND = "foreground";

    public static void start(Context context, Class<? extends DownloadService> clazz) {
        context.startService(new Intent(context, clazz).setAction(ACTION_INIT));
    }

    public static void startForeground(Context context, Class<? extends DownloadService> clazz) {
        Intent intent = new Intent(context, clazz).setAction(ACTION_INIT).putExtra(KEY_FOREGROUND, true);
        Util.startForegroundService(context, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
