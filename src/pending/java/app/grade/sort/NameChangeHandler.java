/*
 * Bridges a Kotlin one-argument callback to the grade detail fragment's static handler, holding
 * the fragment for every call.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function1;

/**
 * Sends the text to the fragment's note handler, onNoteChanged.
 */
public final class NameChangeHandler implements Function1 {
    public final GradeDetailFragment subjectFragment;
    public NameChangeHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }
    @Override public final Object invoke(Object p0) {
        // A null argument passes the String cast and reaches the fragment; any other non-String
        // type throws ClassCastException here.
        return GradeDetailFragment.onNoteChanged(subjectFragment, (String)p0);
    }
}
