/*
 * Applies a TeacherAccess response to the cached class list: it stores the lectures, groups the
 * class and section pairs by class id, then walks the SyncManager's class map and sets the access
 * flags on matching sections and their classes, and finally hands the map to saveAndSort before
 * signalling completion. A null body reports an empty error string.
 */
package app.download;

import app.leave.ClassAccess;
import app.leave.ClassRoom;
import app.leave.ClassSection;
import app.leave.TeacherAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class StatusMapCallback implements retrofit2.Callback<TeacherAccess> {
    public final SyncManager service;
    public final SyncManager.CompletionCallback callback;

    public StatusMapCallback(SyncManager service, SyncManager.CompletionCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<TeacherAccess> call, Throwable throwable) {
        if (this.callback != null) {
            this.callback.onError(throwable.getMessage());
        }
    }

    @Override
    public void onResponse(Call<TeacherAccess> call, retrofit2.Response<TeacherAccess> response) {
        if (response.body() != null) {
            // Lectures are stored before the access list is read, so they are kept even if the
            // steps below throw.
            SyncManager.getInstance().session.setLectures(response.body().getAttendanceLecture());
            // This list must not be null, because iterator() is called on it directly.
            ArrayList<ClassAccess> classAccessList =   response.body().getClassAccess();
            // class id -> section ids the teacher has access to
            final HashMap<String, HashMap<String, Boolean>> accessMap = new HashMap();
            Iterator it = classAccessList.iterator();
            while (it.hasNext()) {
                ClassAccess access = (ClassAccess) it.next();
                HashMap<String, Boolean> sectionsMap = accessMap.get(access.getClassId());
                if (sectionsMap != null) {
                    sectionsMap.put(access.getSectionId(), true);
                } else {
                    // Double-brace initialization makes an anonymous HashMap subclass seeded with
                    // the first section; for example, pairs (c1,s1), (c1,s2), (c2,s1) give
                    // {c1:{s1,s2}, c2:{s1}}.
                    accessMap.put(access.getClassId(), new HashMap<String, Boolean>() {
                        {
                            put(access.getSectionId(), true);
                        }
                    });
                }
            }

            // Flags are only ever set to 1 here and never cleared, so anything marked earlier
            // stays marked.
            HashMap<String, ClassRoom> classMap = SyncManager.getInstance().getClassMap();
            Iterator classIterator = classMap.keySet().iterator();

            while(classIterator.hasNext()) {
                String classId = (String)classIterator.next();
                ClassRoom classRoom = classMap.get(classId);
                List<ClassSection> sectionList = classRoom.getSection();
                if (sectionList != null) {
                    Iterator sectionIterator = sectionList.iterator();

                    while(sectionIterator.hasNext()) {
                        ClassSection section = (ClassSection)sectionIterator.next();
                        // The class id must be in the map and the section id must be in that
                        // class's set; with the example above, section s2 of class c2 does not
                        // match.
                        if (accessMap.get(classId) != null && accessMap.get(classId).get(section.getSectionId()) != null) {
                            section.setHasAccess(1);
                            section.setHwAccess(1);
                            // A class becomes accessible as soon as any one of its sections
                            // matches.
                            classRoom.setClassAccess(1);
                            classRoom.setHasAccess(1);
                        }
                    }
                }
            }

            // The same map instance that was changed in place is passed on to be saved and sorted.
            service.saveAndSort(classMap);
            if (this.callback != null) {
                this.callback.onSuccess();
            }
            return;
        }
        if (this.callback != null) {
            this.callback.onError("");
        }
    }
}
