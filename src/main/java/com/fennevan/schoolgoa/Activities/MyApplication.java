/*
 * Enables multidex before anything else runs, then at startup calls init on the shared SyncManager
 * and the DemoApplication instance and creates the notification channels. A lifecycle callback
 * registered for all activities calls the SyncManager's init again whenever any activity resumes,
 * and calls saveSession whenever one pauses, so the session is saved each time the app moves
 * between screens or goes to the background.
 */
package com.fennevan.schoolgoa.Activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.exoplayer2.demo.DemoApplication;

import app.download.SyncManager;
import app.notify.NotificationChannels;

public class MyApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex.install has to run here, after the base context is attached and before any
        // class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SyncManager.getInstance().init(this);

        DemoApplication.getInstance().init(this);

        NotificationChannels.createChannels(this);


        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SyncManager.getInstance().init(MyApplication.this);
                // getDataString returns null when the launching intent carries no data URI, so the
                // log then shows "null".
                String intentData = activity.getIntent().getDataString();
                Log.d("Application", "intent : "+intentData);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                SyncManager.getInstance().saveSession();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
