// Stands in for com.google.firebase.firestore.FieldPath (firebase-firestore is not served here):
// a path to a possibly nested field, as queries take it.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FieldPath {
    final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    @NonNull
    public static FieldPath of(@NonNull String... fieldNames) {
        if (fieldNames.length == 0) throw new IllegalArgumentException("Invalid field path. Provided path must not be empty.");
        for (String name : fieldNames) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("Invalid field name at argument. Field names must not be null or empty.");
            }
        }
        return new FieldPath(Arrays.asList(fieldNames.clone()));
    }

    static FieldPath fromDotSeparatedPath(String path) {
        // Names holding ~ * / [ or ] are accepted here, whereas Firestore rejects them in
        // dot-separated paths and needs FieldPath.of for them.
        return of(path.split("\\.", -1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldPath && ((FieldPath) o).segments.equals(segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return String.join(".", segments);
    }
}
