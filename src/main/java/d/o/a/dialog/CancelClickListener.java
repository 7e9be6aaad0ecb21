/*
 * Dialog button handler that submits "cancelled" for the stored LeaveDetailDialog's leave; it
 * backs the withdraw action on pending leaves.
 */
package d.o.a.dialog;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final LeaveDetailDialog dialog;

    public CancelClickListener(LeaveDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LeaveDetailDialog.submitDecision(this.dialog, "cancelled");
    }
}
