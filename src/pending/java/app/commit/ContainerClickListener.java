/*
 * Click listener that forwards the held RecordingsFragment and the clicked view to
 * RecordingsFragment.onViewCreated$lambda$0. It keeps no other state.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.RecordingsFragment;

public final class ContainerClickListener implements View.OnClickListener {
    public final RecordingsFragment fragment;

    public ContainerClickListener(RecordingsFragment recordingsFragment) {
        this.fragment = recordingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecordingsFragment.onViewCreated$lambda$0(this.fragment, view);
    }
}
