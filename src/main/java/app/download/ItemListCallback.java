/*
 * Converts a list of Subject into a map keyed by subject id and stores it on the session as the
 * optional subjects list. A failure or a null body leaves the session unchanged and reports
 * nothing.
 */
package app.download;

import app.leave.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import retrofit2.Call;

public class ItemListCallback implements retrofit2.Callback<ArrayList<Subject>> {
    public final SyncManager service;

    public ItemListCallback(SyncManager service) {
        this.service = service;
    }

    @Override
    public void onFailure(Call<ArrayList<Subject>> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<ArrayList<Subject>> call, retrofit2.Response<ArrayList<Subject>> response) {
        if (response.body() != null) {
            HashMap<String, Subject> subjectsMap = new HashMap();
            Iterator<Subject> it = response.body().iterator();
            while (it.hasNext()) {
                Subject subject = it.next();
                // If two subjects share an id, the later one replaces the earlier in the map.
                subjectsMap.put(subject.getId(), subject);
            }

            // Only the in-memory session is updated; saveSession is not called here.
            service.session.setOptionalSubjectsList(subjectsMap);
        }
    }
}
