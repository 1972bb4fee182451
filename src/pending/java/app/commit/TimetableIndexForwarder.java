/*
 * CountListener that passes each new count, with the TeachersFragment bound at construction, to
 * the static TeachersFragment.updateEmptyState.
 */
package app.commit;

import app.callbacks.CountListener;
import zalbevik.android.gradehelper.TeachersFragment;

public final class TimetableIndexForwarder implements CountListener {
    public final TeachersFragment owner;

    public TimetableIndexForwarder(TeachersFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCountChanged(int count) {
        TeachersFragment.updateEmptyState(owner, count);
    }
}
