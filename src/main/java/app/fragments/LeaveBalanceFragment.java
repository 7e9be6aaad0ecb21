/*
 * Shows the signed-in user's leave balance as a column of title/value rows. onResume asks
 * SyncManager.fetchLeaveBalance for the main user's data unless a request is already in flight,
 * with the loading flag and progress view marking that request. A successful reply replaces all
 * rows in rootLayout with one row per map entry, and an error shows the shared error dialog.
 * onViewCreated must run before any setLoading call, since that method touches progressView.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.SyncManager;

import java.util.HashMap;

public class LeaveBalanceFragment extends Fragment {

    public LinearLayout rootLayout;
    public View progressView;
    public boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_leave_balance, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fetch already in flight is not repeated when the fragment resumes again before it
        // answers.
        if (loading) {
            return;
        }

        setLoading(true);

        SyncManager syncManager = SyncManager.getInstance();

        SyncManager.DataCallback callback = new SyncManager.DataCallback() {
            @Override
            public void onSuccess(Object data) {

                HashMap<String, String> userLeaveData = (HashMap<String, String>)data;

                // Replies that arrive after the fragment has left its activity are dropped, so no
                // views or inflater are used while it is detached.
                if (!isAdded() || isRemoving()) {
                    return;
                }

                setLoading(false);

                // A null map leaves the existing rows in place and only hides the progress view.
                if (userLeaveData != null) {

                    // Clearing first keeps repeated resumes from stacking duplicate rows.
                    rootLayout.removeAllViews();

                    // Rows follow the HashMap's iteration order, which is not sorted by title.
                    for (String title: userLeaveData.keySet()) {
                        View rowView = getLayoutInflater().inflate(R.layout.row_title_value, rootLayout, false);
                        TextView titleTv = rowView.findViewById(R.id.title_rtv);
                        TextView valueTv = rowView.findViewById(R.id.value_rtv);
                        titleTv.setText(title);
                        valueTv.setText(userLeaveData.get(title));

                        rootLayout.addView(rowView);
                    }
                }
            }

            @Override
            public void onError(String message) {

                if (!isAdded() || isRemoving()) {
                    return;
                }

                setLoading(false);
                AppUtils.showErrorDialog(getActivity(), true);
            }
        };

        syncManager.fetchLeaveBalance(syncManager.session.userLoginData.getMainUser(), callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootLayout = view.findViewById(R.id.lyt_root_flb);
        progressView = view.findViewById(R.id.progress_flb);

        setLoading(false);
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
