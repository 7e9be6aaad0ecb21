/*
 * Handles the network reply for notices. The progress indicator is hidden on both failure and
 * response, and a failure shows an error dialog. A non-null body is appended to SyncManager's
 * notice list and the screen is refreshed. The session then records cacheId as the notice update
 * stamp and is saved.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.NoticeActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.NotificationResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeLoadCallback implements Callback<ArrayList<NotificationResult>> {

    public final NoticeActivity activity;
    /**
     * Written to the session only after a successful reply, so a failed load keeps the previous
     * stamp.
     */
    public final long cacheId;

    public NoticeLoadCallback(NoticeActivity activity, long cacheId) {
        this.activity = activity;
        this.cacheId = cacheId;
    }

    @Override
    public void onFailure(Call<ArrayList<NotificationResult>> call, Throwable t) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, true);
    }

    @Override
    public void onResponse(Call<ArrayList<NotificationResult>> call, Response<ArrayList<NotificationResult>> response) {
        AppUtils.hideProgress();
        if (response.body() != null){
            // Items are appended rather than replacing the list, so earlier notices stay in it.
            SyncManager.getInstance().getNoticeList().addAll(response.body());
            NoticeActivity.refreshNotices(activity);

            SyncManager syncManager = SyncManager.getInstance();
            syncManager.session.setNoticeUpdatedDate(cacheId);
            syncManager.saveSession();
        }
    }
}
