/*
 * Completion callback after a school code is checked. On success it starts auto-login when the
 * saved session holds a non-empty token with a teacher role, and otherwise opens the login screen.
 * On error it builds a message from the reason and the school code and returns early if the
 * activity is destroyed. It shows an offline message when there is no network, reports other
 * errors to Crashlytics, and shows the message in a dialog.
 */
package app.listeners;

import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.SchoolCodeActivity;

import app.dialogs.StringUtils;
import app.dialogs.AppUtils;
import app.download.SyncManager;

public class SchoolCodeAuthCallback implements SyncManager.CompletionCallback {
    public final SchoolCodeActivity activity;
    public final String schoolCode;

    public SchoolCodeAuthCallback(SchoolCodeActivity activity, String schoolCode) {
        this.activity = activity;
        this.schoolCode = schoolCode;
    }

    @Override
    public void onSuccess() {
        AppUtils.hideProgress();
        // The role match ignores case, so "Teacher" also counts.
        if (!TextUtils.isEmpty(SyncManager.getInstance().session.getUserLoginData().getToken()) && SyncManager.getInstance().session.getUserLoginData().getRole().equalsIgnoreCase("teacher")) {
            SchoolCodeActivity.requestAutoLogin(activity, schoolCode, false);
        } else {
            SchoolCodeActivity.showLogin(activity);
        }
    }

    @Override
    public void onError(String errorMsg) {
        AppUtils.hideProgress();
        // The pieces passed are errorMsg, " [", schoolCode and "]", in that order.
        errorMsg = StringUtils.join3(StringUtils.concat(errorMsg, " ["), schoolCode, "]");

        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                    activity.isDestroyed()) return;
            // Offline errors are not reported to Crashlytics; only failures while a network is
            // available are recorded.
            if (!AppUtils.isNetworkAvailable(activity)) {
                errorMsg = activity.getString(R.string.you_appear_to_be_offline);
            } else {
                // The message is wrapped in a Throwable so it can be recorded as a non-fatal
                // exception.
                FirebaseCrashlytics.getInstance().recordException(new Throwable(errorMsg));
            }
            AppUtils.showConfirmDialog(activity, errorMsg, R.string.error, R.string.ok, null, -1, null);
        }
    }
}
