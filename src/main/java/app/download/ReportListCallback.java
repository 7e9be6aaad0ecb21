package app.download;

import app.leave.LocalRecord;

import app.dialogs.AppUtils;

import java.util.ArrayList;

import q.b;

/**
 * Stores fetched records, then answers with the stored replies inside the requested date range.
 */
public class ReportListCallback implements q.d_2<ArrayList<LocalRecord>> {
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
    public void onFailure(b<ArrayList<LocalRecord>> call, Throwable throwable) {
        AppUtils.dismissProgress();
        if (this.callback != null) {
            this.callback.onResult(throwable.getMessage());
        }
    }

    @Override
    public void onResponse(b<ArrayList<LocalRecord>> call, q.e0<ArrayList<LocalRecord>> response) {
        if (response.b != null) {
            if (((ArrayList) response.b).size() > 0) {
                // The last record's created date is kept, assuming the server returns records in
                // ascending date order.
                this.service.session.updateFrDate(((LocalRecord) ((ArrayList) response.b).get(((ArrayList) response.b).size() - 1)).getCreatedDate());
            }
            this.service.addReplies(response.b);
        }
        // The callback runs even after an empty or failed body, so it still gets the locally
        // stored replies.
        if (this.callback != null) {
            this.callback.onResult(this.service.listReplies(this.startDate, this.endDate));
        }
    }
}
