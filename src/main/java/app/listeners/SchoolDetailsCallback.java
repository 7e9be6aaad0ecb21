/*
 * Handles the network reply for the school profile: a non-null body is stored on the activity and
 * in the session, the session is saved, and the details are shown; a failure shows an error
 * dialog.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.SchoolDetailsActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.SchoolProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolDetailsCallback implements Callback<SchoolProfile> {
    public final SchoolDetailsActivity activity;

    public SchoolDetailsCallback(SchoolDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFailure(Call<SchoolProfile> call, Throwable t) {
        AppUtils.showErrorDialog(activity, true);
    }

    @Override
    public void onResponse(Call<SchoolProfile> call, Response<SchoolProfile> response) {
        // A null body leaves the screen as it was and shows no dialog.
        if (response.body() != null) {
            activity.schoolInfo = response.body();
            SyncManager.getInstance().session.setSchoolData(activity.schoolInfo);
            SyncManager.getInstance().saveSession();

            activity.showSchoolDetails();
        }
    }
}
