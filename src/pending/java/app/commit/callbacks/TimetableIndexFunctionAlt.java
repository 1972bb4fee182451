/*
 * Passes an Integer argument to TimetableCommitFragment.onPeriodsChanged with the fragment
 * captured at construction and returns whatever that method produces.
 */
package app.commit.callbacks;

public final class TimetableIndexFunctionAlt implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableIndexFunctionAlt(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Only Integer or null passes this cast, and a Long or any other type throws
        // ClassCastException before onPeriodsChanged runs.
        return zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onPeriodsChanged(fragment, ((java.lang.Integer) p0));
    }
}
