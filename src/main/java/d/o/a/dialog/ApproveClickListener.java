/*
 * Dialog button handler that, on click, submits "approved" for the leave held by the
 * LeaveDetailDialog passed in, not for the clicked prompt.
 */
package d.o.a.dialog;

import android.content.DialogInterface;

public class ApproveClickListener implements DialogInterface.OnClickListener {

    public final LeaveDetailDialog dialog;

    public ApproveClickListener(LeaveDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LeaveDetailDialog.submitDecision(this.dialog, "approved");
    }
}
