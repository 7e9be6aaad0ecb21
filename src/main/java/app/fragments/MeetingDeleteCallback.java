/*
 * Finishes a meeting deletion started by MeetingListFragment.confirmDelete: either outcome closes
 * the progress dialog opened there, then success reloads the fragment's meetings and error shows
 * the error dialog.
 */
package app.fragments;

import app.dialogs.AppUtils;
import app.download.SyncManager;

public class MeetingDeleteCallback implements SyncManager.CompletionCallback {

    public final MeetingListFragment fragment;

    public MeetingDeleteCallback(MeetingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        AppUtils.hideProgress();
        MeetingListFragment.reloadMeetings(fragment);
    }

    @Override
    public void onError(String message) {
        AppUtils.hideProgress();
        AppUtils.showErrorDialog(fragment.getActivity(), false);
    }
}
