/*
 * Dialog button handler that tells its ConfirmCallback of a confirm, then dismisses the dialog.
 */
package app.dialogs;

import android.content.DialogInterface;

import d.o.a.api.ConfirmCallback;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final ConfirmCallback callback;

    public ConfirmClickListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The callback runs before dismiss, and the button index i is ignored, so any button it is
        // set on confirms.
        callback.onConfirm();
        dialogInterface.dismiss();
    }
}
