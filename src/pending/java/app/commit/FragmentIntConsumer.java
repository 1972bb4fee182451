/*
 * Count listener that forwards each new int count, together with the held RecordingsFragment, to
 * RecordingsFragment.forkOnContainerMain$lambda$4.
 */
package app.commit;

import app.callbacks.CountListener;

import zalbevik.android.gradehelper.RecordingsFragment;

public final class FragmentIntConsumer implements CountListener {
    public final RecordingsFragment fragment;

    public FragmentIntConsumer(RecordingsFragment recordingsFragment) {
        this.fragment = recordingsFragment;
    }

    @Override // app.callbacks.CountListener
    public final void onCountChanged(int i) {
        RecordingsFragment.forkOnContainerMain$lambda$4(this.fragment, i);
    }
}
