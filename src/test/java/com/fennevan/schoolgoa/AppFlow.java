package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;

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
}
