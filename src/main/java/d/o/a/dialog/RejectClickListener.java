/*
 * Dialog button handler that submits "rejected" for the leave held by the LeaveDetailDialog it was
 * constructed with, via submitDecision.
 */
package d.o.a.dialog;

import android.content.DialogInterface;

public class RejectClickListener implements DialogInterface.OnClickListener {

    public final LeaveDetailDialog dialog;

    public RejectClickListener(LeaveDetailDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        LeaveDetailDialog.submitDecision(this.dialog, "rejected");
    }
}
