/*
 * Forwards a dialog button click to an optional wrapped listener and does nothing when none was
 * given.
 */
package app.download;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener delegate;

    public CancelClickListener(DialogInterface.OnClickListener onClickListener) {
        this.delegate = onClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A null delegate turns the click into a no-op.
        if (this.delegate != null) {
            this.delegate.onClick(dialogInterface, i);
        }
    }
}
