/*
 * Retrofit callback that passes the fetched class-to-section map to SyncManager's saveAndSort. For
 * teacher logins, it then calls unlinkDevice when a subscription is active, and otherwise hides
 * the progress indicator.
 */
package app.listeners;

import android.util.Log;

import com.fennevan.schoolgoa.Activities.MainActivity;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.ClassRoom;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassSectionsCallback implements Callback<HashMap<String, ClassRoom>> {

    public final MainActivity activity;

    public ClassSectionsCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(Call<HashMap<String, ClassRoom>> call, Response<HashMap<String, ClassRoom>> response) {
        final HashMap<String, ClassRoom> map = response.body();
        // The body is passed on even when it is null, as on an HTTP error status.
        SyncManager.getInstance().saveAndSort(map);
        // For logins that are not teacher logins nothing more happens, so this callback does not
        // hide the progress indicator for them.
        if (AppConstants.isTeacherLogin()) {
            if (AppConstants.hasActiveSubscription()) {
                activity.unlinkDevice();
            } else {
                AppUtils.hideProgress();
            }
        }
    }

    @Override
    public void onFailure(Call<HashMap<String, ClassRoom>> call, Throwable throwable) {
        Log.d("MainActivity", "on failure classes and sections");
        AppUtils.hideProgress();
    }
}
