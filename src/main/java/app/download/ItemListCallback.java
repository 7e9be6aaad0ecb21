package app.download;

import app.leave.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import q.b;

/**
 * Replaces the optional subjects with the fetched list, keyed by id; failures leave the old list.
 */
public class ItemListCallback implements q.d_2<ArrayList<Subject>> {
    public final SyncManager service;

    public ItemListCallback(SyncManager service) {
        this.service = service;
    }

    @Override
    public void onFailure(b<ArrayList<Subject>> call, Throwable throwable) {
    }

    @Override
    public void onResponse(b<ArrayList<Subject>> call, q.e0<ArrayList<Subject>> response) {
        if (response.b != null) {
            HashMap<String, Subject> subjectsMap = new HashMap();
            Iterator it = ((ArrayList)response.b).iterator();
            while (it.hasNext()) {
                Subject subject = (Subject)it.next();
                // Duplicate ids keep the last subject seen.
                subjectsMap.put(subject.getId(), subject);
            }

            service.session.setOptionalSubjectsList(subjectsMap);
        }
    }
}
