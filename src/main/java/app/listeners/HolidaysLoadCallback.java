/*
 * Completion callback for a holidays sync: on success it passes control to the holidays screen's
 * callLoadHolidays, and on error it shows an error dialog on that screen.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.HolidaysActivity;

import app.dialogs.AppUtils;
import app.download.SyncManager;

public class HolidaysLoadCallback implements SyncManager.CompletionCallback {


    public final HolidaysActivity activity;

    public HolidaysLoadCallback(HolidaysActivity activity){

        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        HolidaysActivity.callLoadHolidays(activity);
    }

    @Override
    public void onError(String reason) {
        AppUtils.showErrorDialog(activity, true);
    }
}
