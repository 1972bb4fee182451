/*
 * Casts the CountCallback argument to ProgressDialog and returns
 * RecordingsFragment.onPermissionDialogConfirm's result; a non-null value of another type throws
 * ClassCastException before the fragment is called.
 */
package app.commit;

import app.dialog.ProgressDialog;
import zalbevik.android.gradehelper.RecordingsFragment;

public final class LessonPlayerResultForwarder implements app.functions.CountCallback {
    public final RecordingsFragment owner;

    public LessonPlayerResultForwarder(RecordingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return RecordingsFragment.onPermissionDialogConfirm(owner, (ProgressDialog) o);
    }
}
