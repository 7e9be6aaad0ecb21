/*
 * Converts a list of Subject2 into a map keyed by id, stores it as the session's subjects list,
 * and calls SyncManager.notifySyncComplete on every outcome, so this sync step always ends whether
 * the request failed or the body was null.
 */
package app.download;

import app.leave.Subject2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import retrofit2.Call;

public class SyncListCallback implements retrofit2.Callback<ArrayList<Subject2>> {
    public final SyncManager service;

    public SyncListCallback(SyncManager service) {
        this.service = service;
    }

    @Override
    public void onFailure(Call<ArrayList<Subject2>> call, Throwable throwable) {
        SyncManager.notifySyncComplete(this.service);
    }

    @Override
    public void onResponse(Call<ArrayList<Subject2>> call, retrofit2.Response<ArrayList<Subject2>> response) {
        if (response.body() != null) {
            HashMap<String, Subject2> subjectsMap = new HashMap();
            Iterator<Subject2> it = response.body().iterator();
            while (it.hasNext()) {
                Subject2 subject = it.next();
                // If two entries share an id, the later one replaces the earlier.
                subjectsMap.put(subject.getId(), subject);
            }

            service.session.setSubjectsList(subjectsMap);
        }
        // Reached with or without a body, matching the failure path.
        SyncManager.notifySyncComplete(service);
    }
}
