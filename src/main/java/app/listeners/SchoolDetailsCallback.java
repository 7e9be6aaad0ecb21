package app.listeners;

import com.fennevan.schoolgoa.Activities.SchoolDetailsActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.SchoolProfile;

import q.b;
import q.d_2;
import q.e0;

/**
 * Stores the fetched school profile in the session and then shows it.
 */
public class SchoolDetailsCallback implements d_2<SchoolProfile> {
    public final SchoolDetailsActivity activity;

    public SchoolDetailsCallback(SchoolDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFailure(b<SchoolProfile> call, Throwable t) {
        AppUtils.showNetworkError(activity, true);
    }

    @Override
    public void onResponse(b<SchoolProfile> call, e0<SchoolProfile> response) {
        // A null body leaves the current profile and the screen as they are.
        if (response.b != null) {
            activity.schoolInfo = response.b;
            SyncManager.getInstance().session.setProfile(activity.schoolInfo);
            // The session is saved before the details are shown.
            SyncManager.getInstance().saveSession();

            activity.showSchoolDetails();
        }
    }
}
