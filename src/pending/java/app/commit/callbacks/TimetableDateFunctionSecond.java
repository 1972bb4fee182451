/*
 * Routes a LocalDate argument to TimetableCommitFragment.onEndDateSelected, binding the fragment
 * stored at construction, and returns that method's result.
 */
package app.commit.callbacks;

public final class TimetableDateFunctionSecond implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableDateFunctionSecond(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Any argument that is neither a LocalDate nor null throws ClassCastException here, before
        // onEndDateSelected is reached.
        return zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onEndDateSelected(fragment, ((j$.time.LocalDate) p0));
    }
}
