/*
 * Walks the app from its launcher activity against the test server and prints each screen. The
 * loop builds the activity named by the last started intent and settles the looper. It lays the
 * window out tall and prints its visible views through walk. It types the values of the code, user
 * and password system properties where a field for them exists. It then polls for the next started
 * activity. The run ends when no activity starts within the wait, or when a dialog other than the
 * progress dialog shows, which is printed last.
 */
package com.fennevan.schoolgoa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.LoginActivity;
import com.fennevan.schoolgoa.Activities.SchoolCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.AppUtils;

/**
 * Starts the app from its launcher activity against the stand-in server and prints each screen it opens; -Dcode,
 * -Duser and -Dpassword are typed in. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts the server and prints its URL.
        System.out.println("Stand-in server: " + TestServer.start().getUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Each pass handles one screen. A null intent after polling ends the run.
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Waits at least 1.5 s for the screen's first load, and longer while a progress dialog
            // is up.
            settle(1500);
            View root = screen.getWindow().getDecorView();
            // Measures and lays out the whole window at 1080 by 8000 pixels before walking it.
            root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 8000); // tall, so that every tile shows
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
            walk(root, null);
            long end = System.currentTimeMillis() + 500;
            // Only when the property is set is the field filled and submitted, and the wait grows
            // by 10 s for the server round trip. Otherwise the screen gets the default 500 ms.
            if (screen instanceof SchoolCodeActivity && type(screen.findViewById(R.id.et_school_code_asc), "code")) {
                screen.findViewById(R.id.tv_submit_asc).performClick();
                // On the login screen the password is typed only if a user was given. Both must be
                // present before the button is clicked.
                end += 10000;
            } else if (screen instanceof LoginActivity && type(screen.findViewById(R.id.et_username), "user")
                    && type(screen.findViewById(R.id.etPassword), "password")) {
                screen.findViewById(R.id.bLogin).performClick();
                end += 10000;
            }
            // Polls every 100 ms until an activity starts or the wait runs out.
            for (intent = null; intent == null && System.currentTimeMillis() < end; settle(100)) {
                intent = shadowOf(screen).getNextStartedActivity();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A visible dialog that is not the progress dialog ends the run once it is
                // printed, because no next screen can be followed from it.
                if (intent == null && dialog != null && dialog.isShowing() && dialog != AppUtils.progressDialog) {
                    System.out.println("-- dialog:");
                    walk(dialog.getWindow().getDecorView(), null);
                    return;
                }
            }
        }
    }

    private static boolean type(EditText field, String property) {
        // Returns false when the property is unset, leaving the field untouched.
        String text = System.getProperty(property);
        if (text == null) return false;
        field.setText(text);
        System.out.println("> " + field.getHint() + ": " + text);
        return true;
    }

    /** Runs the main looper for millis, and on while a progress dialog shows. */
    private static void settle(long millis) throws InterruptedException {
        // Idles the main looper every 20 ms until millis have passed. Because && binds tighter
        // than ||, the loop goes on while AppUtils.progressDialog is non-null, for at most 10 s
        // beyond that.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end
                || AppUtils.progressDialog != null && System.currentTimeMillis() < end + 10000; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints the visible texts, fields and buttons; a list item on one line. */
    private static void walk(View view, StringBuilder line) {
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Inside a list item every TextView, EditText included, is appended to the item's line
        // instead of being printed alone.
        if (view instanceof TextView && line != null) {
            line.append(' ').append(((TextView) view).getText());
        } else if (view instanceof EditText) {
            System.out.println("  field [" + ((EditText) view).getHint() + "]: " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + (view.isClickable() ? "button: " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child of a RecyclerView gets its own line builder. Children of other groups
                // share the caller's line, which is null outside items.
                StringBuilder item = view instanceof RecyclerView ? new StringBuilder("  item:") : line;
                walk(((ViewGroup) view).getChildAt(i), item);
                // Only a line started here is printed, once its child has been walked.
                if (item != line) System.out.println(item);
            }
        }
    }
}
