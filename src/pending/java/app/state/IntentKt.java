/*
 * Turns an Android Intent into an IntentSnapshot by delegating straight to
 * IntentSnapshotKt.snapshot.
 */
package app.state;

import android.content.Intent;

public abstract class IntentKt {
    public static final IntentSnapshot fromIntent(Intent intent) {
        return IntentSnapshotKt.snapshot(intent);
    }
}
