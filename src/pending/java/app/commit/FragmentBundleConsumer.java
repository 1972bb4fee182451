/*
 * Casts its argument to a Bundle and passes it with the held RecordingsFragment to
 * RecordingsFragment.forkOnContainerMain$lambda$2. It returns nothing, so any outcome stays inside
 * that handler.
 */
package app.commit;

import android.os.Bundle;

import app.callbacks.NameClickListener;

import zalbevik.android.gradehelper.RecordingsFragment;

public final class FragmentBundleConsumer implements NameClickListener {
    public final RecordingsFragment fragment;

    public FragmentBundleConsumer(RecordingsFragment recordingsFragment) {
        this.fragment = recordingsFragment;
    }

    @Override // app.callbacks.NameClickListener
    public final void accept(Object obj) {
        RecordingsFragment.forkOnContainerMain$lambda$2(this.fragment, (Bundle) obj);
    }
}
