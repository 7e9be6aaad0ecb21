/*
 * Lists class meetings for the KEY_TYPE mode, keeping only those that start after SyncManager's
 * cacheDate, with the latest start first. Every resume calls loadMeetings, which shows a blocking
 * progress dialog only until the first successful load. Each row offers start or join and a copy
 * of the join URL, plus cancel for a teacher in mode 1. Cancel runs confirmDelete, whose request
 * ends in MeetingDeleteCallback; that hides the progress and calls reloadMeetings.
 */
package app.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.AppConstants;
import app.download.ItemDeleteCallback;
import app.download.SyncManager;
import app.leave.ClassMeeting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MeetingListFragment extends Fragment implements DialogInterface.OnDismissListener {
    public final ArrayList<ClassMeeting> meetings = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    public TextView noDataText;
    /**
     * Stays true until a load succeeds, so after a failed first load the next one shows the
     * progress dialog again.
     */
    public boolean firstLoad = true;
    /**
     * Read in onViewCreated and passed to getMeetings; each view holder also uses it to decide
     * whether teachers see the cancel button.
     */
    public int type;

    public MeetingListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_meeting_list, container, false);
    }

    /**
     * Dialog dismissals trigger nothing here; the list is refreshed on resume and after a delete.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMeetings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        type = getArguments().getInt("KEY_TYPE");

        noDataText = view.findViewById(R.id.tv_no_data_am);
        AppConstants.isFeatureEnabled();
        noDataText.setText(R.string.no_classes_schdeduled_yet_create);
        // Hidden until a load finishes, then set from the resulting list size.
        noDataText.setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.rv_list_am);

        adapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return meetings.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                final MeetingViewHolder holder = (MeetingViewHolder)viewHolder;
                holder.bind(meetings.get(position));
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MeetingViewHolder(getLayoutInflater().inflate(R.layout.row_meeting, parent, false));
            }
        };

        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks for confirmation first. Only the yes button shows a progress dialog and sends the
     * delete request; cancel does nothing. The request ends in ItemDeleteCallback wrapping a
     * MeetingDeleteCallback, which closes that progress dialog on either outcome.
     */
    public static void confirmDelete(MeetingListFragment fragment, String id) {
        AppUtils.showConfirmDialog(
                fragment.getActivity(),
                fragment.getString(R.string.delete_meeting_confirmation_msg),
                R.string.confirm,
                R.string.yes,

                (dialog, view) -> {
                    AppUtils.showProgress(fragment.getContext(), fragment.getString(R.string.deleting_this_class));

                    SyncManager syncManager = SyncManager.getInstance();
                    SyncManager.CompletionCallback callback = new MeetingDeleteCallback(fragment);

                    syncManager.api.deleteZoomMeeting(id).enqueue(new ItemDeleteCallback(syncManager, id, callback));
                },

                R.string.cancel, null
        );
    }

    public final void loadMeetings() {

        if (firstLoad) {
            AppUtils.showProgress(getContext(), null);
        }

        // The type selects which meetings SyncManager returns, and the callback casts the result
        // to a collection of ClassMeeting.
        SyncManager.getInstance().getMeetings(type, new SyncManager.DataCallback() {
            @Override
            public void onSuccess(Object object) {

                Collection<ClassMeeting> data = (Collection)object;

                firstLoad = false;
                AppUtils.hideProgress();
                // The list is rebuilt from scratch on each success, so meetings that no longer
                // qualify disappear.
                meetings.clear();

                for (ClassMeeting meeting : data) {

                    // Only meetings that start after the sync cache date (the start of today) are
                    // listed.
                    if (meeting.startsAfter(SyncManager.getInstance().cacheDate)) {
                        meetings.add(meeting);
                    }
                }

                if (meetings.size() > 1) {

                    // Orders by start date, latest first: meetings at 09:00 and 11:00 come out as
                    // 11:00, then 09:00.
                    Collections.sort(meetings, (a, b) -> {
                        return b.getStartDate().compareTo(a.getStartDate());
                    });
                }

                adapter.notifyDataSetChanged();
                noDataText.setVisibility((meetings.size() > 0) ? View.GONE: View.VISIBLE);
            }

            @Override
            public void onError(String message) {
                // The old list stays on error; the empty text shows only if nothing was loaded
                // before.
                AppUtils.hideProgress();
                noDataText.setVisibility(meetings.size() > 0 ? View.GONE : View.VISIBLE);
                AppUtils.showErrorDialog(getActivity(), true);
            }
        });
    }

    public static void reloadMeetings(MeetingListFragment fragment) {
        fragment.loadMeetings();
    }

    public class MeetingViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleText;
        public final TextView startDateText;
        public final TextView endDateText;
        public final TextView classSectionText;
        public final View classLayout;

        public final TextView joinButton;
        public final View copyButton;
        public final View cancelButton;

        /**
         * The button text and cancel visibility set here depend only on the login and the
         * fragment's type, not on the meeting, so they hold for the holder's life; bind refines
         * the join text per meeting.
         */
        public MeetingViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.tv_title_rm);
            startDateText = view.findViewById(R.id.tv_sdate_rm);
            endDateText = view.findViewById(R.id.tv_edate_rm);
            classSectionText = view.findViewById(R.id.tv_class_section_rm);
            classLayout = view.findViewById(R.id.lyt_class_rm);

            cancelButton = view.findViewById(R.id.btn_cancel_rm);
            joinButton = view.findViewById(R.id.btn_join_rm);

            copyButton = view.findViewById(R.id.btn_copy_rm);
            copyButton.setVisibility(View.VISIBLE);

            if (AppConstants.isTeacherLogin()) {
                joinButton.setText(R.string.start);
                cancelButton.setVisibility((type == 1) ? View.VISIBLE: View.GONE);
            } else {
                joinButton.setText(R.string.join);
                cancelButton.setVisibility(View.GONE);
            }
        }

        public void bind(ClassMeeting data) {

            if (AppConstants.isTeacherLogin()) {

                // A teacher sees Start on meetings whose teacher id equals the session's main user
                // and Join on all others.
                boolean ownMeeting = data.getTeacherId().equals(SyncManager.getInstance()
                    .session.getUserLoginData().getMainUser());

                joinButton.setText(ownMeeting ? R.string.start: R.string.join);

                // The cancel listener is attached on every teacher row, but the button is visible
                // only in mode 1.
                cancelButton.setOnClickListener((view) -> {
                    confirmDelete(MeetingListFragment.this, data.getMeetingId());
                });
            }

            // Set for every login, so Join works for other staff too; they open the join URL.
            joinButton.setOnClickListener((view) -> {
                // The URL is chosen from the login when the button is tapped, not when the row is
                // bound.
                AppUtils.openUrl(getActivity(), AppConstants.isTeacherLogin() ? data.getHostUrl() : data.getJoinUrl());
            });

            copyButton.setOnClickListener((view) -> {
                // Puts the join URL on the system clipboard ("clipboard" is the service name) with
                // the meeting-URL label, falling back to the copied-text string only if that label
                // is null, then confirms with a toast.
                Activity activity = getActivity();
                String joinUrl = data.getJoinUrl();
                String label = getString(R.string.meeting_url);
                ((ClipboardManager) activity.getSystemService("clipboard"))
                        .setPrimaryClip(ClipData.newPlainText(label == null ? activity.getString(R.string.copied_text)
                        : label, joinUrl));
                Toast.makeText(activity, activity.getString(R.string.s_copied, "Url"), Toast.LENGTH_SHORT).show();
            });

            titleText.setText(data.getTopic());
            startDateText.setText(data.getStartTimeFormatted());
            endDateText.setText(data.getEndTimeFormatted());

            // The class line appears only for meetings that carry a class name.
            if (data.hasClassName()) {
                classLayout.setVisibility(View.VISIBLE);
                classSectionText.setText(data.getClassTitle());
            } else {
                classLayout.setVisibility(View.GONE);
            }
        }
    }

}
