/*
 * Retrofit callback for login. A body with a non-empty main user that AppConstants accepts as a
 * teacher is stored in the SyncManager session and saved, and the app moves to MainActivity. Any
 * other reply shows a wrong-username-or-password toast, and a network failure shows the error
 * dialog with false.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.fennevan.school.teachers.R;
import com.fennevan.schoolgoa.Activities.LoginActivity;
import com.fennevan.schoolgoa.Activities.MainActivity;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.SyncManager;
import app.leave.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginCallback implements Callback<UserSession> {

    public final LoginActivity activity;

    public LoginCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onResponse(Call<UserSession> call, Response<UserSession> response) {
        AppUtils.hideProgress();
        // A null body or an empty getMainUser is treated the same as bad credentials.
        if (response.body() != null && !response.body().getMainUser().equals("")) {
            final UserSession session = response.body();
            // Accounts that are not teacher users get the same toast as a wrong password, and
            // nothing is stored.
            if (!AppConstants.isTeacherUser(session)) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.wrong_username_or_password), Toast.LENGTH_LONG).show();
                return;
            }
            final SyncManager syncManager = SyncManager.getInstance();
            // The session is saved before MainActivity starts, so the login data is already stored
            // when the new screen opens.
            syncManager.session.setUserLoginData(session);
            syncManager.saveSession();

            Toast.makeText(activity, R.string.login_successful, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            // Finishing removes the login screen from the back stack, so Back does not return to
            // it.
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.wrong_username_or_password), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<UserSession> call, Throwable t) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, false);
    }
}
