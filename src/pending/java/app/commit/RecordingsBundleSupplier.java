/*
 * Supplier bound to a RecordingsFragment and a Bundle at construction. Each invoke returns the
 * result of RecordingsFragment.forkOnContainerMain$lambda$3$lambda$2 for that pair, so repeated
 * calls pass the same two references.
 */
package app.commit;

import android.os.Bundle;

import zalbevik.android.gradehelper.RecordingsFragment;

import kotlin.jvm.functions.Function0;

public final class RecordingsBundleSupplier implements Function0 {
    public final RecordingsFragment fragment;
    public final Bundle arguments;

    public RecordingsBundleSupplier(RecordingsFragment recordingsFragment, Bundle bundle) {
        this.fragment = recordingsFragment;
        this.arguments = bundle;
    }

    @Override
    public final Object invoke() {
        return RecordingsFragment.forkOnContainerMain$lambda$3$lambda$2(this.fragment, this.arguments);
    }
}
