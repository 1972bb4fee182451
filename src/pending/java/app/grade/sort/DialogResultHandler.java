package app.grade.sort;

import android.app.Dialog;

import app.functions.k_2;

/**
 * Hands the confirmed Dialog to the fragment; a non-Dialog argument fails the cast.
 */
public final class DialogResultHandler implements k_2 {
    public final GradeDetailFragment subjectFragment;

    public DialogResultHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }

    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onDialogConfirmed(subjectFragment, (Dialog)p0);
    }
}
