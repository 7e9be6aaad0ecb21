/*
 * Handles the network reply for the exam routine list. The progress indicator is hidden on both
 * failure and response, and a failure shows an error dialog. A non-null body rebuilds the
 * session's exam routine list from items whose status is not "0" and drops cached files whose URL
 * no longer matches. The session is then saved, and the list is copied into the activity's data
 * before the screen is refreshed.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.ExamRoutineActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.Circular;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamRoutineCallback implements Callback<ArrayList<Circular>> {

    public final ExamRoutineActivity activity;

    public ExamRoutineCallback(ExamRoutineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ArrayList<Circular>> call, Throwable t) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, true);
    }

    @Override
    public void onResponse(Call<ArrayList<Circular>> call, Response<ArrayList<Circular>> response) {
        AppUtils.hideProgress();
        // A null body, as with an error HTTP status, leaves the session and the screen unchanged
        // and shows no error.
        if (response.body() != null) {
            // The session list is replaced with an empty list, filled below, then saved.
            SyncManager.getInstance().session.setExamRoutineList(new ArrayList<Circular>());
            for (int i = 0; i < response.body().size(); i++) {
                // Items with status "0" are skipped entirely, so they are neither listed nor
                // checked against the cache.
                if (!response.body().get(i).getStatus().equals("0")) {
                    SyncManager.getInstance().session.getExamRoutineList().add(response.body().get(i));
                    // Values in getExamRoutineMap must be DownloadedFile. A cached entry is removed
                    // only when its URL differs from the new file path, and entries with a
                    // matching URL stay.
                    if (!SyncManager.getInstance().getExamRoutineMap().isEmpty()
                            && SyncManager.getInstance().getExamRoutineMap().containsKey(response.body().get(i).getId())
                            && !SyncManager.getInstance().getExamRoutineMap().get(response.body().get(i).getId()).getUrl().equals(response.body().get(i).getFilePath())) {
                        SyncManager.getInstance().getExamRoutineMap().remove(response.body().get(i).getId());
                    }
                }
            }
            // Saved after the loop so the stored session holds the whole filtered list.
            SyncManager.getInstance().saveSession();
            // The activity's list is cleared and refilled rather than replaced, so anything
            // holding that same list object sees the new items.
            activity.circulars.clear();
            activity.circulars.addAll(SyncManager.getInstance().session.getExamRoutineList());
            activity.adapterHolder.notifyDataSetChanged();
            activity.refreshList();
        }
    }
}
