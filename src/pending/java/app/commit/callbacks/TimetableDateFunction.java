/*
 * Passes a LocalDate argument to TimetableCommitFragment.updateEndDateText for the fragment
 * captured at construction and returns that static method's result.
 */
package app.commit.callbacks;

public final class TimetableDateFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableDateFunction(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // A non-LocalDate argument throws ClassCastException at this cast, while null is passed
        // through to updateEndDateText.
        return zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.updateEndDateText(fragment, ((j$.time.LocalDate) p0));
    }
}
