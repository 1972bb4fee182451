// Stands in for com.google.firebase.firestore.SetOptions (firebase-firestore is not served here):
// merge() makes set() merge the given fields into an existing document instead of replacing it.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions(true);
    private static final SetOptions OVERWRITE = new SetOptions(false);

    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    @NonNull
    public static SetOptions merge() {
        return MERGE;
    }

    static SetOptions overwrite() {
        return OVERWRITE;
    }
}
