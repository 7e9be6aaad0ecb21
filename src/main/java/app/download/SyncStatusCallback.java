/*
 * Tracks the result of an attendance upload. pendingIds keys are 1-based positions, as strings,
 * into the session's attendance save list. A response first resets every sent entry to "pending",
 * then marks as "synced" each entry the server returned a nonzero value for, saves the session and
 * clears the service's syncing flag. A failure or null body only resets the entries and clears the
 * flag, without saving.
 */
package app.download;

import java.util.HashMap;
import java.util.Set;

import retrofit2.Call;

public class SyncStatusCallback implements retrofit2.Callback<HashMap<String, Integer>> {
    public final SyncManager service;
    public final HashMap pendingIds;

    public SyncStatusCallback(SyncManager service, HashMap hashMap) {
        this.service = service;
        this.pendingIds = hashMap;
    }

    @Override
    public void onFailure(Call<HashMap<String, Integer>> call, Throwable throwable) {
        Set<String> keys = this.pendingIds.keySet();
        for (String key : keys) {
            // Key "3" points at index 2; a non-numeric key throws NumberFormatException and an
            // out-of-range one throws IndexOutOfBoundsException.
            this.service.session.getAttendanceSaveData().get(Integer.parseInt(key) - 1).setSyncStatus("pending");
        }

        this.service.syncing = false;
    }

    @Override
    public void onResponse(Call<HashMap<String, Integer>> call, retrofit2.Response<HashMap<String, Integer>> response) {
        if (response.body() != null) {
            Set<String> keys = this.pendingIds.keySet();
            for (String key : keys) {
                int pos = Integer.parseInt(key) - 1;
                this.service.session.getAttendanceSaveData().get(pos).setSyncStatus("pending");
            }

            if (response.body() != null) {
                Set<String> newKeys = response.body().keySet();
                for (String key : newKeys) {
                    int pos = Integer.parseInt(key) - 1;
                    // A value of 0 leaves the entry pending; for example, {"1":5,"2":0} marks
                    // index 0 synced and leaves index 1 pending.
                    if (response.body().get(key) != 0) {
                        this.service.session.getAttendanceSaveData().get(pos).setSyncStatus("synced");
                    }
                }
            }

            this.service.saveSession();
            this.service.syncing = false;
            return;
        }

        // A null body is handled the same way as a network failure.
        this.onFailure(call, new Throwable("Error"));
    }


}
