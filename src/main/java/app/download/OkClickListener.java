/*
 * Forwards a dialog button click to an optional wrapped listener, in the same way as
 * CancelClickListener.
 */
package app.download;

import android.content.DialogInterface;

public final class OkClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener delegate;

    public OkClickListener(DialogInterface.OnClickListener onClickListener) {
        this.delegate = onClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.delegate != null) {
            this.delegate.onClick(dialogInterface, i);
        }
    }
}
