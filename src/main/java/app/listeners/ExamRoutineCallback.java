package app.listeners;

import com.fennevan.schoolgoa.Activities.ExamRoutineActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.Circular;
import app.leave.DownloadedFile;

import java.util.ArrayList;

import q.b;
import q.d_2;
import q.e0;

/**
 * Replaces the stored exam list with the active entries in the response and drops cached files
 * whose URL has changed.
 */
public class ExamRoutineCallback implements d_2<ArrayList<Circular>> {

    public final ExamRoutineActivity activity;

    public ExamRoutineCallback(ExamRoutineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(b<ArrayList<Circular>> call, Throwable t) {
        AppUtils.hideProgress();
        AppUtils.showNetworkError(activity, true);
    }

    @Override
    public void onResponse(b<ArrayList<Circular>> call, e0<ArrayList<Circular>> response) {
        AppUtils.hideProgress();
        if (response.b != null) {
            // The session list is replaced with an empty list and saved before any entries are
            // added.
            SyncManager.getInstance().session.setExamList(new ArrayList<Circular>());
            SyncManager.getInstance().saveSession();
            for (int i = 0; i < response.b.size(); i++) {
                // Entries with status "0" are left out of the exam list.
                if (!response.b.get(i).getStatus().equals("0")) {
                    SyncManager.getInstance().session.getExamList().add(response.b.get(i));
                    // Values in getSubjectMap must be DownloadedFile. A cached entry is removed
                    // only when its URL differs from the new file path, and entries with a
                    // matching URL stay.
                    if (!SyncManager.getInstance().getSubjectMap().isEmpty()
                            && SyncManager.getInstance().getSubjectMap().containsKey(response.b.get(i).getId())
                            && !((DownloadedFile) SyncManager.getInstance().getSubjectMap().get(response.b.get(i).getId())).getUrl().equals(response.b.get(i).getFilePath())) {
                        SyncManager.getInstance().getSubjectMap().remove(response.b.get(i).getId());
                    }
                }
            }
            // The on-screen list is rebuilt from the session list, not from the raw response.
            activity.circulars.clear();
            activity.circulars.addAll(SyncManager.getInstance().session.getExamList());
            activity.adapterHolder.adapter.notifyChanged();
            activity.refreshList();
        }
    }
}
