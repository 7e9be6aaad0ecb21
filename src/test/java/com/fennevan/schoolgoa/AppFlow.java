package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.download.LoginCallback;
import app.download.SchoolCodeCallback;
import app.download.SyncManager;

/** Signs in the way the school-code screen and the login do, through the app's own callbacks. */
public final class AppFlow {

    /** Looks up the school code DEMO1, then logs the user in; fails the test on any error. */
    public static SyncManager logIn(String user, String password) {
        SyncManager manager = SyncManager.getInstance();
        String[] result = new String[1];
        SyncManager.CompletionCallback callback = new SyncManager.CompletionCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(String errorMessage) {
                result[0] = String.valueOf(errorMessage);
            }
        };
        manager.api.getSchoolData("DEMO1", "device-token", "YOUR_API_KEY").enqueue(new SchoolCodeCallback(manager, callback));
        TestServer.waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
        result[0] = null;
        manager.api.authenticateUser(user, password).enqueue(new LoginCallback(manager, callback));
        TestServer.waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
        return manager;
    }

    /** Logs the teacher in, opens the dashboard, taps the tile of the module (e.g. WF_SMS) and returns the screen it starts. */
    public static Intent openTile(String module) {
        Tiles.dashboard("teacher1", "teach123");
        return Tiles.tapped(module);
    }

    /** Lays the list out on a tall screen and returns its row at that position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }
}
