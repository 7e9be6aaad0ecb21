/*
 * Lists leave requests in a RecyclerView in one of two modes read from the KEY_TYPE argument. Type
 * 1 shows the user's own leaves from api.getLeaves; any other value shows pending leaves from
 * api.getPendingLeaves, with a different row layout and empty message. loadLeaves is called on
 * every resume and whenever a dialog dismissal reaches this listener. It replaces the shared
 * leaves list, which both adapters read, and refreshes the adapter. Tapping a row opens
 * LeaveDetailDialog with the Leave and a type of 1 or 2, targeting this fragment.
 */
package app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import d.o.a.dialog.LeaveDetailDialog;
import app.dialogs.AppUtils;
import app.download.SyncManager;
import app.leave.Leave;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeavesListFragment extends Fragment implements DialogInterface.OnDismissListener {
    /**
     * Backs whichever adapter onViewCreated builds; loadLeaves only clears and refills it, so the
     * adapter always reads this same list.
     */
    public ArrayList<Leave> leaves = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    public TextView noDataText;
    public View progressView;
    public int type;
    /**
     * True while a request is in flight; loadLeaves drops calls made during that time, for example
     * an onResume and an onDismiss arriving together.
     */
    public boolean loading = false;

    public LeavesListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my_leaves_list, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        loadLeaves();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLeaves();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null, so the fragment has to be created with a Bundle; a
        // missing KEY_TYPE reads as 0 and selects the pending-leaves mode.
        type = getArguments().getInt("KEY_TYPE");

        RecyclerView recyclerView = view.findViewById(R.id.list_content_fmll);
        noDataText = view.findViewById(R.id.tv_no_data_fmll);
        progressView = view.findViewById(R.id.progress_fmll);

        if (type == 1) {
            noDataText.setText(getString(R.string.no_s_added_yet, getString(R.string.leaves)));

            adapter = new RecyclerView.Adapter() {

                @Override
                public int getItemCount() {
                    return leaves.size();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    final MyLeaveViewHolder holder = (MyLeaveViewHolder)viewHolder;
                    final Leave data = leaves.get(position);

                    holder.typeText.setText(data.getLeaveType());
                    holder.startDateText.setText(data.getFormattedStartDate());
                    holder.endDateText.setText(data.getFormattedEndDate());

                    // The listener is set on every bind, so a recycled row opens the Leave now at
                    // its position, not the one it showed before.
                    holder.rowView.setOnClickListener((view) -> {
                        holder.onMyLeaveClick(data, view);
                    });

                    holder.statusText.setText(data.getStatus());
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MyLeaveViewHolder(getLayoutInflater().inflate(R.layout.row_my_leave, parent, false));
                }
            };
        } else {
            noDataText.setText(getString(R.string.no_s_available, getString(R.string.pending_leaves)));

            adapter = new RecyclerView.Adapter() {

                @Override
                public int getItemCount() {
                    return leaves.size();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    final PendingLeaveViewHolder holder = (PendingLeaveViewHolder)viewHolder;
                    final Leave data = leaves.get(position);

                    holder.nameText.setText(data.getFullName());
                    holder.startDateText.setText(data.getFormattedStartDate());
                    holder.endDateText.setText(data.getFormattedEndDate());
                    // Appending to a string turns the day count into text for setText.
                    holder.daysText.setText(data.getNumDays() + "");

                    holder.rowView.setOnClickListener((view) -> {
                        holder.onPendingLeaveClick(data, view);
                    });
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new PendingLeaveViewHolder(getLayoutInflater().inflate(R.layout.row_pending_leave, parent, false));
                }
            };
        }

        recyclerView.setAdapter(adapter);

        // Hides the progress view at start; onResume then calls loadLeaves, which needs type and
        // progressView to be set here.
        setLoading(false);
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the list for the current type and replaces leaves on a successful, non-null reply. A
     * non-successful HTTP reply keeps the old rows and shows a toast; a transport failure keeps
     * them and shows the error dialog.
     */
    public final void loadLeaves() {

        if (loading) {
            return;
        }

        setLoading(true);

        SyncManager syncManager = SyncManager.getInstance();

        Call<ArrayList<Leave>> leaveCall = (type == 1)
                ? syncManager.api.getLeaves(): syncManager.api.getPendingLeaves();

        leaveCall.enqueue(new Callback<ArrayList<Leave>>() {
            @Override
            public void onResponse(Call<ArrayList<Leave>> call, Response<ArrayList<Leave>> resp) {

                // Ignores replies once the fragment is detached or being removed, since the toast
                // and dialog need its activity.
                if (!isAdded() || isRemoving()) {
                    return;
                }

                setLoading(false);

                if (resp.isSuccessful() && resp.body() != null) {
                    leaves.clear();
                    leaves.addAll(resp.body());
                    adapter.notifyDataSetChanged();

                    // The empty-state text shows only when the fresh list has no entries, for
                    // example zero pending leaves.
                    noDataText.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), R.string.error_fetching_data, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Leave>> call, Throwable t) {

                if (!isAdded() || isRemoving()) {
                    return;
                }

                setLoading(false);
                AppUtils.showErrorDialog(getActivity(), true);
            }
        });
    }

    /**
     * Static so the view holders can call it with the enclosing fragment. The Leave travels as a
     * Serializable in the arguments under KEY_DATA beside the mode under KEY_TYPE, and the dialog
     * gets this fragment as its target with request code 1.
     */
    public static void openLeaveDialog(LeavesListFragment fragment, Leave request, int type) {
        FragmentManager fm = fragment.getFragmentManager();

        LeaveDetailDialog alertDialog = new LeaveDetailDialog();

        Bundle data = new Bundle();
        data.putSerializable("KEY_DATA", request);
        data.putInt("KEY_TYPE", type);

        alertDialog.setArguments(data);
        alertDialog.show(fm, "dialog");
        alertDialog.setTargetFragment(fragment, 1);
    }

    /**
     * Binds one pending-leave row (name, dates, day count); a tap anywhere on the row opens the
     * detail dialog in mode 2.
     */
    public final class PendingLeaveViewHolder extends RecyclerView.ViewHolder {

        public final View rowView;
        public final TextView nameText;
        public final TextView startDateText;
        public final TextView endDateText;
        public final TextView daysText;

        public PendingLeaveViewHolder(View view) {
            super(view);
            rowView = view;

            nameText = view.findViewById(R.id.tv_name_rpl);
            startDateText = view.findViewById(R.id.tv_start_date_rpl);
            endDateText = view.findViewById(R.id.tv_end_date_rpl);
            TextView viewButton = view.findViewById(R.id.btn_view_rpl);
            daysText = view.findViewById(R.id.tv_days_rpl);
        }

        public void onPendingLeaveClick(Leave data, View view) {
            openLeaveDialog(LeavesListFragment.this, data, 2);
        }
    }

    /**
     * Binds one own-leave row (type, dates, status); a tap on the row opens the detail dialog in
     * mode 1.
     */
    public final class MyLeaveViewHolder extends RecyclerView.ViewHolder {

        public TextView typeText;
        public TextView startDateText;
        public TextView endDateText;
        public TextView statusText;
        public final View rowView;

        public MyLeaveViewHolder(View view) {
            super(view);
            rowView = view;

            typeText = view.findViewById(R.id.tv_type_rml);
            startDateText = view.findViewById(R.id.tv_start_date_rml);
            endDateText = view.findViewById(R.id.tv_end_date_rml);
            statusText = view.findViewById(R.id.tv_status_rml);

            TextView viewButton = view.findViewById(R.id.btn_view_rml);
        }

        public void onMyLeaveClick(Leave data, View view) {
            openLeaveDialog(LeavesListFragment.this, data, 1);
        }
    }
}
