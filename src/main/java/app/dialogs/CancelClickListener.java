/*
 * Dialog button handler that tells its ConfirmCallback of a cancel, then dismisses the dialog.
 */
package app.dialogs;

import android.content.DialogInterface;

import d.o.a.api.ConfirmCallback;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    private final ConfirmCallback callback;

    public CancelClickListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The callback runs before dismiss, and the button index i is ignored.
        callback.onCancel();
        dialogInterface.dismiss();
    }
}
