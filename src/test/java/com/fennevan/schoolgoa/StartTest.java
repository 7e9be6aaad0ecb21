/*
 * Drives the app's first screens under Robolectric against the test server, in the order a new
 * user meets them. The launcher intent opens the splash screen, and the activity it starts must be
 * the school code screen. A valid code leads to the login screen, and a teacher's login leads to
 * the dashboard. The helpers chain in that order: next waits for a started intent, open checks
 * where the intent goes and builds that screen, and launch and enterSchoolCode compose them so
 * each test starts from a fresh launch. Alerts and toasts are polled with TestServer.waitFor
 * because server answers arrive on other threads.
 */
package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.LoginActivity;
import com.fennevan.schoolgoa.Activities.MainActivity;
import com.fennevan.schoolgoa.Activities.SchoolCodeActivity;
import com.fennevan.schoolgoa.Activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.ApiClient;
import app.download.SyncManager;

/** From the launcher activity through the school code and the login, as a new user goes. */
public class StartTest extends ServerTestCase {

    /** The next screen the activity starts, waiting for the server's answer. */
    static Intent next(Activity activity) {
        // A one-element array lets the lambda keep the intent, since a lambda may only read
        // effectively final locals. getNextStartedActivity removes the intent from the queue, so
        // this captured value is the only copy.
        Intent[] started = new Intent[1];
        TestServer.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the previous screen started a different activity. getComponent assumes
        // an explicit intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so the screen's own start-up
        // requests begin here.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static SchoolCodeActivity launch() {
        // The package manager's launch intent targets the manifest's launcher activity, and open
        // asserts that this is SplashActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(SchoolCodeActivity.class, next(open(SplashActivity.class, launcher)));
    }

    /** Types the school code DEMO1 and returns the login screen it opens. */
    static LoginActivity enterSchoolCode() {
        SchoolCodeActivity screen = launch();
        screen.schoolCodeField.setText("DEMO1");
        screen.findViewById(R.id.tv_submit_asc).performClick();
        return open(LoginActivity.class, next(screen));
    }

    static String latestDialogMessage() {
        // Progress dialogs are also alert dialogs and appear while a request runs, so they are
        // skipped. The wait holds until an alert that is not a progress dialog is actually
        // showing.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void schoolCodeScreenRefusesEmptyAndUnknownCodesAndOpensLoginWithTheSchoolsName() {
        SchoolCodeActivity screen = launch();
        // With the field empty, the click sets an error on the field and the alert check below is
        // not reached.
        screen.findViewById(R.id.tv_submit_asc).performClick();
        assertEquals("Invalid input", screen.schoolCodeField.getError().toString());
        screen.schoolCodeField.setText("NOSUCH");
        screen.findViewById(R.id.tv_submit_asc).performClick();
        // The server rejects an unknown code, the screen shows its answer in an alert, and no
        // activity is started.
        assertEquals("Invalid school code (1) [NOSUCH]", latestDialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());

        LoginActivity login = enterSchoolCode();
        assertEquals(server.getUrl() + "posapp/", ApiClient.retrofit.baseUrl().toString()); // rebuilt at the school's URL
        assertEquals("Demo Public School", ((TextView) login.findViewById(R.id.textView2)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.tv_forgot_pswd_fragment_login).getVisibility());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAParentAndKeepsATeacherSignedInAcrossStarts() {
        LoginActivity login = enterSchoolCode();
        // A wrong password and a parent account must give the same toast. Resetting toasts first
        // makes each pass wait for its own toast rather than find the one before it.
        for (String[] refused : new String[][]{{"teacher1", "wrong"}, {"parent1", "parent123"}}) {
            ShadowToast.reset();
            login.usernameField.setText(refused[0]);
            login.passwordField.setText(refused[1]);
            login.loginButton.performClick();
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        login.usernameField.setText("teacher1");
        login.passwordField.setText("teach123");
        login.loginButton.performClick();
        open(MainActivity.class, next(login));

        // Clearing the singleton and initialising it again reloads the saved session, as a new app
        // start would. A fresh splash screen that goes straight to MainActivity shows that the
        // login was stored.
        SyncManager.instance = null;
        SyncManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(SplashActivity.class).setup().get())
                .getComponent().getClassName());
    }

    @Test
    public void aTeacherLoginSavedByAnOlderVersionSignsInByItself() {
        // Signs in, then marks the saved token as not verified and saves the session, so the
        // school code screen cannot sign in with the token alone.
        AppFlow.logIn("teacher1", "teach123");
        SyncManager.getInstance().session.setSavedTokenVerified(false);
        SyncManager.getInstance().saveSession();
        SchoolCodeActivity screen = launch();
        screen.schoolCodeField.setText("DEMO1");
        screen.findViewById(R.id.tv_submit_asc).performClick();
        assertEquals(screen.getString(R.string.unable_to_auto_login), latestDialogMessage());

        // Creates school.db with a sch_users table and one row that holds only a username and
        // password. After the alert's negative button the screen still reaches MainActivity, so
        // those two columns are enough to sign in.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("school.db", 0, null);
        db.execSQL("CREATE TABLE sch_users (id INTEGER, school_code TEXT, name TEXT, username TEXT, password TEXT, token TEXT, role TEXT)");
        ContentValues row = new ContentValues();
        row.put("username", "teacher1");
        row.put("password", "teach123");
        db.insert("sch_users", null, row);
        db.close();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        open(MainActivity.class, next(screen));

        // A new login screen fills its username from the stored login and moves on to MainActivity
        // by itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("teacher1", login.usernameField.getText().toString());
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }
}
