package app.download;

import com.fennevan.school.teachers.R;

import app.leave.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the user returned by a login made without the login screen, then reports to the
 * callback. A body without a user id, or a user who may not use this app, is an error.
 */
public class LoginCallback implements Callback<UserSession> {

    public final SyncManager repository;
    public final SyncManager.CompletionCallback callback;

    public LoginCallback(SyncManager repository, SyncManager.CompletionCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<UserSession> call, Response<UserSession> response) {
        UserSession user = response.body();
        if (user != null && user.getMainUser() != null && !user.getMainUser().equals("")
                && AppConstants.isTeacherUser(user)) {
            repository.session.setUserLoginData(user);
            repository.saveSession();
            if (callback != null)
                callback.onSuccess();
        } else {
            if (callback != null)
                callback.onError(repository.context.getString(R.string.wrong_username_or_password));
        }
    }

    @Override
    public void onFailure(Call<UserSession> call, Throwable t) {
        if (callback != null)
            callback.onError(t.getMessage());
    }
}
