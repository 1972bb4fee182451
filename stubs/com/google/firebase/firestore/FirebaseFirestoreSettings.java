// Stands in for com.google.firebase.firestore.FirebaseFirestoreSettings (firebase-firestore is
// not served here): the cache size the app sets. The in-memory store keeps every document.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public final class FirebaseFirestoreSettings {
    public static final long CACHE_SIZE_UNLIMITED = -1;

    private final long cacheSizeBytes;

    private FirebaseFirestoreSettings(Builder builder) {
        this.cacheSizeBytes = builder.cacheSizeBytes;
    }

    public long getCacheSizeBytes() {
        return cacheSizeBytes;
    }

    public static final class Builder {
        private long cacheSizeBytes = 100 * 1024 * 1024;

        public Builder() {
        }

        @NonNull
        public Builder setCacheSizeBytes(long value) {
            if (value != CACHE_SIZE_UNLIMITED && value < 1024 * 1024) {
                throw new IllegalArgumentException("Cache size must be set to at least 1048576 bytes");
            }
            this.cacheSizeBytes = value;
            return this;
        }

        @NonNull
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
