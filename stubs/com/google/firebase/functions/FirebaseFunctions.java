// Stands in for com.google.firebase.functions.FirebaseFunctions (firebase-functions is not served
// here): hands out references to the in-process callable functions.
package com.google.firebase.functions;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private FirebaseFunctions() {
    }

    @NonNull
    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    @NonNull
    public static FirebaseFunctions getInstance(@NonNull FirebaseApp app) {
        // Ignores app, unlike Firebase's per-app instances.
        return INSTANCE;
    }

    @NonNull
    public HttpsCallableReference getHttpsCallable(@NonNull String name) {
        return new HttpsCallableReference(name);
    }
}
