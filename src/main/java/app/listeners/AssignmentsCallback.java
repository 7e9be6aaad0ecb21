/*
 * Retrofit callback that resets the stored assignment list, saves the session, then adds each
 * fetched assignment whose status is not "0" through getAssignments and redraws the screen. For
 * each kept assignment, a cached entry in the assignment map is dropped when its URL differs from
 * the assignment's file path. A failure hides progress and shows the error dialog with true.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.AssignmentActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.Assignment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentsCallback implements Callback<ArrayList<Assignment>> {

    public final AssignmentActivity activity;

    public AssignmentsCallback(AssignmentActivity assignmentActivity) {
        this.activity = assignmentActivity;
    }

    @Override
    public void onFailure(Call<ArrayList<Assignment>> call, Throwable t) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, true);
    }

    @Override
    public void onResponse(Call<ArrayList<Assignment>> call, Response<ArrayList<Assignment>> response) {
        AppUtils.hideProgress();
        if (response.body() != null) {
            final SyncManager syncManager = SyncManager.getInstance();
            // Stored assignments are reset and saved before the new items are added to getAssignments.
            syncManager.session.setAssignmentsList(new ArrayList<Assignment>());
            syncManager.saveSession();
            for (int i = 0; i < response.body().size(); i++) {
                // Status is compared as a string: only the exact value "0" is left out.
                if (!response.body().get(i).getStatus().equals("0")) {
                    SyncManager.getInstance().getAssignments().add(response.body().get(i));
                    // For example, a cached entry for id 7 with url a.pdf is removed when the
                    // server now gives b.pdf, while an entry with an equal path is kept.
                    if (!SyncManager.getInstance().getAssignmentMap().isEmpty() && SyncManager.getInstance().getAssignmentMap().containsKey(response.body().get(i).getId())) {
                        if (!SyncManager.getInstance().getAssignmentMap().get(response.body().get(i).getId()).getUrl().equals(response.body().get(i).getFilePath())) {
                            SyncManager.getInstance().getAssignmentMap().remove(response.body().get(i).getId());
                        }
                    }
                }
            }
            // The reload only runs when a body came back, so a null body leaves the list and the
            // screen unchanged.
            AssignmentActivity.reloadAssignments(activity);
        }
    }
}
