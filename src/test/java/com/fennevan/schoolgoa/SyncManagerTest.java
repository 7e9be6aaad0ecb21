package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fennevan.school.teachers.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.download.ApiClient;
import app.download.LoginCallback;
import app.download.SchoolCodeCallback;
import app.download.SyncManager;

/** The data layer as the school-code screen and the login drive it, against the stand-in server. */
public class SyncManagerTest extends ServerTestCase {
    private Context context;
    private final List<String> results = new ArrayList<>();

    private final SyncManager.CompletionCallback record = new SyncManager.CompletionCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onError(String errorMessage) {
            results.add(errorMessage);
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private String lookUp(String code) {
        results.clear();
        SyncManager.getInstance().api.getSchoolData(code, "device-token", "YOUR_API_KEY")
                .enqueue(new SchoolCodeCallback(SyncManager.getInstance(), record));
        TestServer.waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    private String logIn(String user, String password) {
        results.clear();
        SyncManager.getInstance().api.authenticateUser(user, password)
                .enqueue(new LoginCallback(SyncManager.getInstance(), record));
        TestServer.waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void knownSchoolCodeSavesTheServerAndRebuildsTheApi() {
        assertNull(SyncManager.getInstance().session.getSchoolCodeData());
        assertEquals("ok", lookUp("DEMO1"));
        String url = server.getUrl() + "api/";
        assertEquals(url, SyncManager.getInstance().session.getSchoolCodeData().getUrlWithSlash());
        assertEquals(url, ApiClient.retrofit.baseUrl().toString());
        SyncManager.getInstance().init(context);
        assertEquals(url, SyncManager.getInstance().session.getSchoolCodeData().getUrlWithSlash());
    }

    @Test
    public void unknownSchoolCodeGivesTheInvalidCodeError() {
        assertEquals(context.getString(R.string.invalid_school_code, 1), lookUp("NOSUCH"));
        assertNull(SyncManager.getInstance().session.getSchoolCodeData());
    }

    @Test
    public void teacherLoginIsKeptAcrossInitAndAWrongPasswordIsRefused() {
        lookUp("DEMO1");
        assertEquals(context.getString(R.string.wrong_username_or_password), logIn("teacher1", "wrong"));
        assertNotEquals("101", SyncManager.getInstance().session.getUserLoginData().getMainUser());
        assertEquals("ok", logIn("teacher1", "teach123"));
        SyncManager.getInstance().init(context);
        assertEquals("101", SyncManager.getInstance().session.getUserLoginData().getMainUser());
        assertTrue(SyncManager.getInstance().session.getUserLoginData().getRole().equalsIgnoreCase("teacher"));
    }
}
