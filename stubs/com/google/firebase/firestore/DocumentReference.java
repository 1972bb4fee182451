// Stands in for com.google.firebase.firestore.DocumentReference (firebase-firestore is not served
// here): reads and writes one document of the in-memory store.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        if (path.isEmpty() || path.split("/", -1).length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + path.split("/", -1).length);
        }
        this.firestore = firestore;
        this.path = path;
    }

    @NonNull
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @NonNull
    public CollectionReference getParent() {
        return new CollectionReference(firestore, path.substring(0, path.lastIndexOf('/')));
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    @NonNull
    public Task<Void> set(@NonNull Object data) {
        return set(data, SetOptions.overwrite());
    }

    @NonNull
    public Task<Void> set(@NonNull Object data, @NonNull SetOptions options) {
        return firestore.batch().set(this, data, options).commit();
    }

    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        return firestore.batch().update(this, data).commit();
    }

    @NonNull
    public Task<Void> delete() {
        return firestore.batch().delete(this).commit();
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    @NonNull
    public Task<DocumentSnapshot> get(@NonNull Source source) {
        // The source is ignored: every source, CACHE and SERVER included, reads the in-memory
        // store and returns a completed task, whereas Firestore reads the cache or the server by
        // source.
        return Tasks.forResult(new DocumentSnapshot(this, MemoryStore.INSTANCE.read(path)));
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares the path only, whereas Firestore also requires both references to
        // belong to the same FirebaseFirestore instance.
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
