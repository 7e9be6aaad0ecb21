/*
 * Retrofit callback for token registration that marks the token as synced in the SyncManager
 * session and saves it, only when the body is exactly "true".
 */
package app.listeners;

import android.util.Log;

import com.fennevan.schoolgoa.Activities.MainActivity;

import app.download.SyncManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenRegisterCallback implements Callback<String> {

    public TokenRegisterCallback(MainActivity mainActivity) {
        //do nothing now
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Log.d("MainActivity", "response token register : " + response.body());
        // Any other body, a null body or a failure leaves the synced flag unchanged and only logs.
        if (response.body() != null && response.body().equals("true")) {
            final SyncManager syncManager = SyncManager.getInstance();
            syncManager.session.setTokenSynced(true);
            syncManager.saveSession();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        Log.d("MainActivity", "token registrer onFailure");
    }
}
