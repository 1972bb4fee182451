// Stands in for com.google.firebase.firestore.Source (firebase-firestore is not served here). The
// in-memory store is both server and cache, so every source reads the same documents.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
