/*
 * Positive-button callback that only dismisses its dialog; the adapter passed to the constructor
 * is ignored.
 */
package app.adapters;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ConfirmDialogListener implements MaterialDialog.SingleButtonCallback {

    public ConfirmDialogListener(ExamRoutineListAdapter adapter) {
        super();
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }
}
