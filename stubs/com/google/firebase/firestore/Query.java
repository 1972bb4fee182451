// Stands in for com.google.firebase.firestore.Query (firebase-firestore is not served here): the
// filters and limit the app's queries use, run against the in-memory store, results in key order.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    /** Path of the collection queried, or null for a collection group. */
    @Nullable final String collectionPath;
    /** Id of the collection (last path segment); a group query matches every collection so named. */
    final String collectionId;
    final List<Filter> filters;
    final long limit;

    Query(FirebaseFirestore firestore, @Nullable String collectionPath, String collectionId, List<Filter> filters, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.collectionId = collectionId;
        this.filters = filters;
        this.limit = limit;
    }

    static final class Filter {
        final FieldPath field;
        final boolean in;
        final Object value;

        Filter(FieldPath field, boolean in, Object value) {
            this.field = field;
            this.in = in;
            this.value = value;
        }

        boolean matches(Map<String, Object> data) {
            Object actual = MemoryStore.getField(data, field.segments);
            if (actual == null && !containsPath(data)) return false;
            if (!in) return MemoryStore.valuesEqual(actual, value);
            for (Object candidate : (List<?>) value) {
                if (MemoryStore.valuesEqual(actual, candidate)) return true;
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        private boolean containsPath(Map<String, Object> data) {
            Object value = data;
            for (String s : field.segments) {
                if (!(value instanceof Map) || !((Map<String, Object>) value).containsKey(s)) return false;
                value = ((Map<String, Object>) value).get(s);
            }
            return true;
        }
    }

    boolean matches(String documentPath, Map<String, Object> data) {
        String parent = documentPath.substring(0, documentPath.lastIndexOf('/'));
        if (collectionPath != null) {
            if (!parent.equals(collectionPath)) return false;
        } else if (!parent.substring(parent.lastIndexOf('/') + 1).equals(collectionId)) {
            return false;
        }
        for (Filter f : filters) {
            if (!f.matches(data)) return false;
        }
        return true;
    }

    private Query with(Filter filter) {
        List<Filter> next = new ArrayList<>(filters);
        next.add(filter);
        return new Query(firestore, collectionPath, collectionId, Collections.unmodifiableList(next), limit);
    }

    @NonNull
    public Query whereEqualTo(@NonNull String field, @Nullable Object value) {
        return whereEqualTo(FieldPath.fromDotSeparatedPath(field), value);
    }

    @NonNull
    public Query whereEqualTo(@NonNull FieldPath fieldPath, @Nullable Object value) {
        // A NaN value never matches here, because numbers compare with ==, whereas Firestore's
        // equality filter matches documents whose field is NaN.
        return with(new Filter(fieldPath, false, MemoryStore.normalize(value)));
    }

    @NonNull
    public Query whereIn(@NonNull String field, @NonNull List<?> values) {
        return whereIn(FieldPath.fromDotSeparatedPath(field), values);
    }

    @NonNull
    public Query whereIn(@NonNull FieldPath fieldPath, @NonNull List<?> values) {
        if (values.isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        if (values.size() > 30) {
            throw new IllegalArgumentException("Invalid Query. 'in' filters support a maximum of 30 elements in the value array.");
        }
        return with(new Filter(fieldPath, true, MemoryStore.normalize(values)));
    }

    @NonNull
    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collectionPath, collectionId, filters, limit);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    @NonNull
    public Task<QuerySnapshot> get(@NonNull Source source) {
        // The source is ignored: every query reads the in-memory store and returns a task that is
        // already complete.
        return Tasks.forResult(new QuerySnapshot(this, MemoryStore.INSTANCE.run(this), null));
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        return MemoryStore.INSTANCE.listen(this, listener);
    }
}
