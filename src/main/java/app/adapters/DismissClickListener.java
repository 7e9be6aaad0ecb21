/*
 * Stateless dialog click handler that dismisses the dialog for any button. Callers share the one
 * INSTANCE, because the private constructor blocks other instances.
 */
package app.adapters;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    private DismissClickListener() {
    }
}
