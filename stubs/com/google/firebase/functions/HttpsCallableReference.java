// Stands in for com.google.firebase.functions.HttpsCallableReference (firebase-functions is not
// served here): call() runs the named function in process (CollaborativeTimetableFunctions) as the
// signed-in user.
package com.google.firebase.functions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    @NonNull
    public Task<HttpsCallableResult> call(@Nullable Object data) {
        try {
            // Finished on return; Firebase calls its server asynchronously.
            return Tasks.forResult(new HttpsCallableResult(CollaborativeTimetableFunctions.INSTANCE.call(name, data)));
        } catch (FirebaseFunctionsException e) {
            return Tasks.forException(e);
        }
    }
}
