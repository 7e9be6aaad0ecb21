/*
 * Handles the syllabus list response. With a body, it replaces the session's syllabus list with an
 * empty one and saves the session. It then appends each item whose status is not "0" and drops any
 * cached file entry whose URL differs from the item's current file path, then reloads the screen.
 * A null body only hides the progress; a network failure also shows an error dialog.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.SyllabusActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.Syllabus;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyllabusLoadCallback implements Callback<ArrayList<Syllabus>> {

    public final SyllabusActivity activity;

    public SyllabusLoadCallback(SyllabusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ArrayList<Syllabus>> call, Response<ArrayList<Syllabus>> response) {
        AppUtils.hideProgress();
        if (response.body() != null) {
            SyncManager syncManager = SyncManager.getInstance();
            ArrayList<Syllabus> mediaList = new ArrayList<>();
            // The session is saved while this new list is still empty, and no save follows the
            // appends below in this method.
            syncManager.session.setSyllabusArrayList(mediaList);
            syncManager.saveSession();
            ArrayList<Syllabus> studyMaterialList = response.body();
            for (int i = 0; i < studyMaterialList.size(); i++) {
                // getStatus must be non-null. For example, statuses "1", "0", "1" add two items.
                if (!studyMaterialList.get(i).getStatus().equals("0")) {
                    SyncManager.getInstance().getSyllabusList().add(studyMaterialList.get(i));
                    // Drop the cached file when its URL no longer matches the item's file path
                    if (!SyncManager.getInstance().getSyllabusMap().isEmpty()) {
                        if (SyncManager.getInstance().getSyllabusMap().containsKey(studyMaterialList.get(i).getId())) {
                            // The cached URL must be non-null. For example, a cached URL ending
                            // a.pdf against an item path ending b.pdf removes the entry for that
                            // id.
                            if (!SyncManager.getInstance().getSyllabusMap().get(studyMaterialList.get(i).getId()).getUrl().equals(studyMaterialList.get(i).getFilePath())) {
                                SyncManager.getInstance().getSyllabusMap().remove(studyMaterialList.get(i).getId());
                            }
                        }
                    }
                }
            }
            // The reload runs once, after every item has been handled.
            SyllabusActivity.reloadSyllabus(activity);
        }
    }

    @Override
    public void onFailure(Call<ArrayList<Syllabus>> call, Throwable t) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(activity, true);
    }
}
