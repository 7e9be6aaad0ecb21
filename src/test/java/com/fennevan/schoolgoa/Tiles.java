package com.fennevan.schoolgoa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.schoolgoa.Activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.download.ApiClient;
import app.download.SessionData;
import app.download.SyncManager;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Opens a dashboard tile as a user does, and reads screens back as text. */
final class Tiles {

    private static ActivityController<MainActivity> dashboard;

    /** Starts from an empty session (as after a logout), signs the user in and opens the dashboard; its loads end. */
    static MainActivity dashboard(String user, String password) {
        SyncManager manager = SyncManager.getInstance();
        manager.session = new SessionData();
        manager.saveSession();
        AppFlow.logIn(user, password);
        dashboard = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return dashboard.get();
    }

    /** Taps the module's tile and returns the screen it starts; the dashboard is paused as when a screen covers it. */
    static <T extends Activity> ActivityController<T> tap(String module, Class<T> screen) {
        Intent intent = tapped(module);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Taps the module's tile and returns what it starts; the dashboard is paused as when a screen covers it. */
    static Intent tapped(String module) {
        MainActivity main = dashboard.get();
        int position = 0;
        while (!main.gridItems.get(position).getUid().equals(module)) position++;
        rows(main.gridRecycler).get(position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        dashboard.pause();
        return intent;
    }

    static <T extends Activity> ActivityController<T> open(String user, String password, String module, Class<T> screen) {
        dashboard(user, password);
        return tap(module, screen);
    }

    /** Runs the main looper until no request has been in flight for a moment (answers may start further requests). */
    static void settle() {
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.retrofit.callFactory()).dispatcher();
        long[] quiet = {0};
        TestServer.waitFor(() -> {
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) quiet[0] = 0;
            else if (quiet[0] == 0) quiet[0] = System.currentTimeMillis();
            return quiet[0] > 0 && System.currentTimeMillis() - quiet[0] > 150;
        });
    }

    /** The list laid out on a tall screen, so that every row is there. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (View row; (row = AppFlow.row(list, rows.size())) != null; ) rows.add(row);
        return rows;
    }

    /** The texts of the visible text views under the view, joined by " | ". */
    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) collect(((ViewGroup) view).getChildAt(k), sb);
        }
    }

    /** The newest dialog, shown and not a progress dialog, waited for. */
    static Dialog dialog() {
        Dialog[] found = new Dialog[1];
        TestServer.waitFor(() -> (found[0] = ShadowDialog.getLatestDialog()) != null && found[0].isShowing()
                && !(found[0] instanceof android.app.ProgressDialog));
        return found[0];
    }

    /** Taps the positive button of the newest alert. */
    static void confirm() {
        ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
