package app.adapters;

import d.d.a.i_2;

/**
 * Dialog callback that only dismisses; the adapter argument is not kept.
 */
public class ConfirmDialogListener implements i_2.b {

    public ConfirmDialogListener(AssignmentListAdapter adapter) {
        super();
    }

    @Override
    public void a(i_2 dialog, i_2.a which) {
        dialog.dismiss();
    }
}
