/*
 * Retrofit callback that stores the fetched school details in the SyncManager session and saves
 * it; the MainActivity passed in is not kept.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.MainActivity;

import app.download.SyncManager;
import app.leave.SchoolProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainSchoolDetailsCallback implements Callback<SchoolProfile> {

    public MainSchoolDetailsCallback(MainActivity activity) {
    }

    @Override
    public void onResponse(Call<SchoolProfile> call, Response<SchoolProfile> response) {
        // A null body, as from an HTTP error, leaves the stored school data untouched, and so does
        // a failure.
        if (response.body() != null) {
            SchoolProfile schoolProfile = response.body();
            final SyncManager syncManager = SyncManager.getInstance();
            syncManager.session.setSchoolData(schoolProfile);
            syncManager.saveSession();
        }
    }

    @Override
    public void onFailure(Call<SchoolProfile> call, Throwable throwable) {
        // nothing to do
    }
}
