/*
 * Kotlin one-argument callback that casts its argument to a Dialog and passes it with the stored
 * fragment to GradeDetailFragment.onDialogConfirmed, returning that result.
 */
package app.grade.sort;

import android.app.Dialog;

import kotlin.jvm.functions.Function1;

public final class DialogResultHandler implements Function1 {
    public final GradeDetailFragment subjectFragment;

    public DialogResultHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }

    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onDialogConfirmed(subjectFragment, (Dialog)p0);
    }
}
