// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.Util (only the members the app calls).
package com.google.android.exoplayer2.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class Util {

    private Util() {
    }

    /**
     * Starts the service in the foreground from Android O on, as a plain service before that.
     */
    public static ComponentName startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.startForegroundService(intent);
        } else {
            return context.startService(intent);
        }
    }
}
