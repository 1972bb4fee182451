/*
 * Holds the paths, ids and FirebaseFirestore instance captured at construction, and when called
 * with a v0_2 batch hands all four to LessonRepository.addCollaborativeLessonsToBatch in that
 * order. The raw List types mean element types are not checked here.
 */
package app.attendance;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.v0_2;

import java.util.List;

public final class FirestoreBatchCallback implements v0_2.a_2 {
    public final List paths;
    public final FirebaseFirestore db;
    public final List ids;

    public FirestoreBatchCallback(List paths, FirebaseFirestore db, List ids) {
        this.paths = paths;
        this.db = db;
        this.ids = ids;
    }

    @Override
    public final void a(v0_2 batch) {
        LessonRepository.addCollaborativeLessonsToBatch(this.paths, this.db, this.ids, batch);
    }
}
