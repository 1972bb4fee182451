// Stands in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore is not served
// here): the entry point to the in-memory document store (MemoryStore), one instance per FirebaseApp.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();

    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    /**
     * The default app's instance. Without an initialized default FirebaseApp (no
     * google-services values here) the process still gets its one default instance.
     */
    @NonNull
    public static FirebaseFirestore getInstance() {
        String name;
        try {
            name = FirebaseApp.getInstance().getName();
        } catch (IllegalStateException notInitialized) {
            name = FirebaseApp.DEFAULT_APP_NAME;
        }
        return instance(name);
    }

    @NonNull
    public static FirebaseFirestore getInstance(@NonNull FirebaseApp app) {
        return instance(app.getName());
    }

    private static synchronized FirebaseFirestore instance(String appName) {
        FirebaseFirestore instance = INSTANCES.get(appName);
        if (instance == null) {
            instance = new FirebaseFirestore();
            INSTANCES.put(appName, instance);
        }
        return instance;
    }

    @NonNull
    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public void setFirestoreSettings(@NonNull FirebaseFirestoreSettings settings) {
        // The SDK refuses new settings once the instance is in use; this stub never does.
        this.settings = settings;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    @NonNull
    public Query collectionGroup(@NonNull String collectionId) {
        if (collectionId.contains("/")) {
            throw new IllegalArgumentException("Invalid collectionId '" + collectionId + "'. Collection IDs must not contain '/'.");
        }
        return new Query(this, null, collectionId, java.util.Collections.emptyList(), -1);
    }

    @NonNull
    public WriteBatch batch() {
        return new WriteBatch();
    }

    /**
     * Forgets every stored document and stops every listener, as clearing the SDK's persistence on
     * a fresh install would (tests start from an empty store with it).
     */
    @NonNull
    public Task<Void> clearPersistence() {
        // The SDK fails this on a started instance; this stub always clears.
        MemoryStore.clear();
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> runBatch(@NonNull WriteBatch.Function batchFunction) {
        WriteBatch batch = batch();
        batchFunction.apply(batch);
        return batch.commit();
    }
}
