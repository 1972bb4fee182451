// Stands in for com.google.firebase.firestore.CollectionReference (firebase-firestore is not
// served here): a collection of the in-memory store, its documents and new auto-id documents.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, path.substring(path.lastIndexOf('/') + 1), Collections.emptyList(), -1);
        if (path.isEmpty() || path.split("/", -1).length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + path + " has " + path.split("/", -1).length);
        }
    }

    @NonNull
    public String getId() {
        return collectionId;
    }

    @NonNull
    public String getPath() {
        return collectionPath;
    }

    @Nullable
    public DocumentReference getParent() {
        int slash = collectionPath.lastIndexOf('/');
        return slash < 0 ? null : new DocumentReference(firestore, collectionPath.substring(0, slash));
    }

    @NonNull
    public DocumentReference document() {
        return document(MemoryStore.autoId());
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(firestore, collectionPath + "/" + documentPath);
    }

    @NonNull
    public Task<DocumentReference> add(@NonNull Object data) {
        DocumentReference ref = document();
        Task<Void> write = ref.set(data);
        // The write is applied before add returns, so the task is already complete; Firestore's
        // add task completes only once the backend acknowledges the write.
        return write.isSuccessful() ? Tasks.forResult(ref) : Tasks.forException(write.getException());
    }
}
