// Stands in for com.google.firebase.firestore.QuerySnapshot (firebase-firestore is not served
// here): the documents a query matched, and for a listener the changes since its last snapshot.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Derives changes by comparing the previous and current results; their indices are positions in
 * those whole results, whereas Firestore counts each with the earlier changes already applied.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final Query query;
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();
    private final List<DocumentChange> changes = new ArrayList<>();

    QuerySnapshot(Query query, LinkedHashMap<String, Map<String, Object>> now,
                  @Nullable LinkedHashMap<String, Map<String, Object>> previous) {
        this.query = query;
        List<String> before = previous == null ? Collections.emptyList() : new ArrayList<>(previous.keySet());
        if (previous != null) {
            for (int i = 0; i < before.size(); i++) {
                String path = before.get(i);
                if (!now.containsKey(path)) {
                    // Previous a, b, c and current b: removing c gets oldIndex 2 here, 1 in
                    // Firestore.
                    changes.add(new DocumentChange(DocumentChange.Type.REMOVED, doc(path, previous.get(path)), i, -1));
                }
            }
        }
        int index = 0;
        for (Map.Entry<String, Map<String, Object>> e : now.entrySet()) {
            QueryDocumentSnapshot snapshot = doc(e.getKey(), e.getValue());
            documents.add(snapshot);
            int oldIndex = before.indexOf(e.getKey());
            if (oldIndex < 0) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, snapshot, -1, index));
            } else if (!previous.get(e.getKey()).equals(e.getValue())) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, snapshot, oldIndex, index));
            }
            index++;
        }
    }

    private QueryDocumentSnapshot doc(String path, Map<String, Object> data) {
        return new QueryDocumentSnapshot(new DocumentReference(query.firestore, path), data);
    }

    @NonNull
    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    @NonNull
    public List<DocumentChange> getDocumentChanges() {
        return Collections.unmodifiableList(changes);
    }

    public int size() {
        return documents.size();
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return Collections.unmodifiableList(documents).iterator();
    }
}
