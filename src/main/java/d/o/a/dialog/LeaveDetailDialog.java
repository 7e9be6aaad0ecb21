/*
 * Shows one leave request from the "KEY_DATA" argument, with "KEY_TYPE" choosing the actions. Type
 * 2 offers approve and reject; type 1 on a pending leave offers the reject button relabelled as
 * withdraw; every case keeps a cancel button. Each action opens a confirmation whose yes handler
 * calls submitDecision with a status string. LeaveUpdateCallback then clears the updating flag and
 * dismisses the dialog on success. Meanwhile the leave balance for the leave's user is fetched and
 * shown.
 */
package d.o.a.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennevan.school.teachers.R;

import app.dialogs.AppUtils;
import app.download.MapCallback;
import app.download.SyncManager;
import app.leave.Leave;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

public class LeaveDetailDialog extends DialogFragment {

    public TextView balanceText;
    public View balanceProgress;
    public Leave leave;
    /**
     * Set in submitDecision and cleared by LeaveUpdateCallback on both response and failure. While
     * it is true, further submissions are ignored, so a second tap cannot send a duplicate update.
     */
    public boolean updating = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.popup_leave_detail, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        Fragment parent = getTargetFragment();

        // Forwards the dismissal to the target fragment only if it implements OnDismissListener,
        // so that fragment can react when the dialog closes.
        if(parent instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)parent).onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Stretches the window to full width on each resume. getDialog is null when the fragment
        // is shown as a plain view rather than as a dialog.
        if(getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        leave = (Leave) getArguments().getSerializable("KEY_DATA");
        int popupType = getArguments().getInt("KEY_TYPE");

        if(leave != null) {

            TextView nameText = view.findViewById(R.id.tv_name_pld);
            nameText.setText(leave.getFullName());

            TextView typeText = view.findViewById(R.id.tv_type_pld);
            typeText.setText(leave.getLeaveType());

            TextView startView = view.findViewById(R.id.tv_start_date_pld);
            startView.setText(leave.getFormattedStartDate());

            TextView endText = view.findViewById(R.id.tv_end_date_pld);
            endText.setText(leave.getFormattedEndDate());

            TextView daysText = view.findViewById(R.id.tv_days_pld);
            // Only counts above 1 use the plural string. For example, 2 gives s_days, while 1, and
            // also 0, give s_day.
            daysText.setText(getString(leave.getNumDays() > 1 ? R.string.s_days : R.string.s_day, leave.getNumDays()));

            TextView reasonText = view.findViewById(R.id.tv_reason_pld);
            reasonText.setText(leave.getReason());

            balanceText = view.findViewById(R.id.tv_balance_pld);
            balanceProgress = view.findViewById(R.id.pb_balance_pld);

            View halfDayLayout = view.findViewById(R.id.lyt_half_day_duration_pld);
            halfDayLayout.setVisibility(leave.isHalfDay() ? View.VISIBLE : View.GONE);

            if(leave.isHalfDay()) {

                TextView durationText = view.findViewById(R.id.tv_hd_duration_pld);
                // The comparison is exact and case-sensitive, so any value other than "forenoon"
                // shows the second half.
                durationText.setText(leave.getDayOptions().equals("forenoon") ? R.string.first_half : R.string.second_half);

            }

            TextView approveButton = view.findViewById(R.id.btn_approve_pld);
            TextView rejectButton = view.findViewById(R.id.btn_reject_pld);
            TextView cancelButton = view.findViewById(R.id.btn_cancel_pld);

            // Both start hidden so that only the branches below can reveal them.
            approveButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);

            cancelButton.setOnClickListener(clickView -> dismiss());

            if(popupType == 2) {

                approveButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);

                approveButton.setOnClickListener( clickView -> {

                    AppUtils.showConfirmDialog(getActivity(), getString(R.string.confirm_leave_accept_msg),
                            R.string.confirm, R.string.yes, new ApproveClickListener(this), R.string.no,
                            null);
                });

                rejectButton.setOnClickListener( clickView -> {

                    AppUtils.showConfirmDialog(getActivity(), getString(R.string.confirm_leave_rejection_msg),
                            R.string.confirm, R.string.yes, new RejectClickListener(this), R.string.no,
                            null);
                });
            }
            else if(popupType == 1 && "pending".equalsIgnoreCase(leave.getStatus())) {

                rejectButton.setVisibility(View.VISIBLE);
                rejectButton.setText(R.string.withdraw);

                rejectButton.setOnClickListener( clickView -> {

                    AppUtils.showConfirmDialog(getActivity(), getString(R.string.confirm_leave_withdrawal_msg),
                            R.string.confirm, R.string.yes, new CancelClickListener(this), R.string.no,
                            null);
                });
            }

            // Stays visible until either branch of the balance callback hides it.
            balanceProgress.setVisibility(View.VISIBLE);

            SyncManager syncManager = SyncManager.getInstance();
            String userId = leave.getUserId();

            SyncManager.DataCallback callback = new SyncManager.DataCallback() {
                @Override
                public void onSuccess(Object data) {

                    // Assumes MapCallback delivers the body as a HashMap of strings.
                    HashMap<String,String> balance = (HashMap<String, String>) data;
                    getBalanceProgress(LeaveDetailDialog.this).setVisibility(View.GONE);

                    // Tries the leave type name first, then the leave type, then falls back to
                    // "NA". An empty string counts as missing, so with a map of {"Sick": "4"} and
                    // type name "Sick", the text becomes "4".
                    String value = balance.get(getLeave(LeaveDetailDialog.this).getLeaveTypeName());
                    if(TextUtils.isEmpty(value)) {
                        value = balance.get(getLeave(LeaveDetailDialog.this).getLeaveType());
                    }

                    if(TextUtils.isEmpty(value)) {
                        value = "NA";
                    }

                    getBalanceText(LeaveDetailDialog.this).setText(value);
                }

                @Override
                public void onError(String reason) {

                    balanceProgress.setVisibility(View.GONE);
                    balanceText.setText("NA");
                }
            };

            syncManager.api.getLeaveBalance(userId).enqueue(new MapCallback(syncManager, callback));

        } else {
            // Without a leave there is nothing to show, so the dialog closes at once.
            dismiss();
        }
    }

    /**
     * Static so the confirmation listeners can call it with the dialog they hold. Only the first
     * call runs while updating is true, and the progress shown here is hidden by
     * LeaveUpdateCallback.
     */
    public static void submitDecision(LeaveDetailDialog dialog, String status) {

        if(!dialog.updating) {

            dialog.updating = true;
            AppUtils.showProgress(dialog.getActivity(), dialog.getString(R.string.updating_));
            SyncManager.getInstance().api.updateLeaveStatus(dialog.leave.getId(), status)
                    .enqueue(new LeaveUpdateCallback(dialog));
        }
    }

    /**
     * Lets the anonymous balance callback read this field through a static call.
     */
    public static View getBalanceProgress(LeaveDetailDialog leaveDetailDialog) {
        return leaveDetailDialog.balanceProgress;
    }

    public static Leave getLeave(LeaveDetailDialog leaveDetailDialog) {
        return leaveDetailDialog.leave;
    }

    public static TextView getBalanceText(LeaveDetailDialog leaveDetailDialog) {
        return leaveDetailDialog.balanceText;
    }
}
