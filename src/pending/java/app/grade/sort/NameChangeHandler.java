package app.grade.sort;

import app.functions.k_2;

/**
 * Sends the text to the fragment's note handler, onNoteChanged.
 */
public final class NameChangeHandler implements k_2 {
    public final GradeDetailFragment subjectFragment;
    public NameChangeHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }
    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onNoteChanged(subjectFragment, (String)p0);
    }
}
