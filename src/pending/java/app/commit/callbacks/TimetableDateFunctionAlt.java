/*
 * Forwards a LocalDate argument, with the captured fragment, to
 * TimetableCommitFragment.onDateSelected and returns whatever that method returns as the callback
 * result.
 */
package app.commit.callbacks;

public final class TimetableDateFunctionAlt implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableDateFunctionAlt(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Only j$.time.LocalDate or null survives this cast, so any other type fails before
        // onDateSelected runs.
        return zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onDateSelected(fragment, ((j$.time.LocalDate) p0));
    }
}
