// Stand-in for Firebase Crashlytics (the served library can't run here: with no platform crash
// handler under Robolectric, its uncaught-exception handler ends the process with System.exit(1),
// and it needs a FirebaseApp built from google-services values). Non-fatal exceptions are kept in
// the log on the device; nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(@NonNull Throwable throwable) {
        Log.w("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
    }
}
