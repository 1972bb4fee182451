/*
 * Feeds an Integer argument into TimetableCommitFragment.onWeeksChanged for the captured fragment
 * and returns that static method's result as the callback value.
 */
package app.commit.callbacks;

public final class TimetableIndexFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableIndexFunction(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // The cast admits Integer or null only, so any other boxed type, such as Long, throws
        // ClassCastException.
        return zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onWeeksChanged(fragment, ((java.lang.Integer) p0));
    }
}
