// Stands in for com.google.firebase.firestore.WriteBatch (firebase-firestore is not served here):
// writes collected and then applied to the in-memory store together, all or nothing.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Queues writes and applies them to the in-memory store at commit(), whose task is already
 * complete when returned, unlike Firestore's, which completes once the backend confirms the
 * writes.
 */
public class WriteBatch {
    /** The body of FirebaseFirestore.runBatch. */
    public interface Function {
        void apply(@NonNull WriteBatch batch);
    }

    enum Kind { SET, UPDATE, DELETE }

    static final class Write {
        final Kind kind;
        final DocumentReference ref;
        final Map<String, Object> data;
        final boolean merge;

        Write(Kind kind, DocumentReference ref, Map<String, Object> data, boolean merge) {
            this.kind = kind;
            this.ref = ref;
            this.data = data;
            this.merge = merge;
        }
    }

    private final List<Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Object data) {
        // Firestore's set() also accepts custom objects, mapping their properties to fields; here
        // anything but a Map throws IllegalArgumentException.
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Only maps of fields are supported as document data: " + data.getClass().getName());
        }
        return MemoryStore.normalizeData((Map<String, ?>) data);
    }

    private WriteBatch add(Write write) {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
        writes.add(write);
        return this;
    }

    @NonNull
    public WriteBatch set(@NonNull DocumentReference documentRef, @NonNull Object data) {
        return set(documentRef, data, SetOptions.overwrite());
    }

    @NonNull
    public WriteBatch set(@NonNull DocumentReference documentRef, @NonNull Object data, @NonNull SetOptions options) {
        return add(new Write(Kind.SET, documentRef, data(data), options.merge));
    }

    @NonNull
    public WriteBatch update(@NonNull DocumentReference documentRef, @NonNull Map<String, Object> data) {
        return add(new Write(Kind.UPDATE, documentRef, data(data), false));
    }

    @NonNull
    public WriteBatch delete(@NonNull DocumentReference documentRef) {
        return add(new Write(Kind.DELETE, documentRef, Collections.emptyMap(), false));
    }

    @NonNull
    public Task<Void> commit() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
        committed = true;
        try {
            MemoryStore.INSTANCE.commit(writes);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
