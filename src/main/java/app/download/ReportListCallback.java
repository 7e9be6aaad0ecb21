/*
 * Fetches LocalRecord items, adds them to the SyncManager's local store, and then answers from
 * that store with listReplies over the requested date range. Because the answer always comes from
 * the store, a null body still reports success with whatever was already stored.
 */
package app.download;

import app.leave.LocalRecord;

import app.dialogs.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;

public class ReportListCallback implements retrofit2.Callback<ArrayList<LocalRecord>> {
    public final SyncManager service;
    public final SyncManager.DataCallback callback;
    public final String startDate;
    public final String endDate;

    public ReportListCallback(SyncManager service, SyncManager.DataCallback callback, String startDate, String endDate) {
        this.service = service;
        this.callback = callback;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onFailure(Call<ArrayList<LocalRecord>> call, Throwable throwable) {
        // The progress indicator is hidden only on this failure path, not in onResponse.
        AppUtils.hideProgress();
        if (this.callback != null) {
            this.callback.onError(throwable.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ArrayList<LocalRecord>> call, retrofit2.Response<ArrayList<LocalRecord>> response) {
        if (response.body() != null) {
            // The created date of the last element is stored as the session's fr date; an empty
            // list leaves the stored date unchanged.
            if (response.body().size() > 0) {
                this.service.session.updateFrDate(response.body().get(response.body().size() - 1).getCreatedDate());
            }
            this.service.addReplies(response.body());
        }
        // Runs whether or not the body was null.
        if (this.callback != null) {
            this.callback.onSuccess(this.service.listReplies(this.startDate, this.endDate));
        }
    }
}
