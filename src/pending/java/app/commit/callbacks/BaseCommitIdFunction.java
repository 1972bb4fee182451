/*
 * Wraps another CountCallback rather than a fragment, and on each invoke hands it and the Long
 * argument to CommitFragment.onDatePickedEntry.
 */
package app.commit.callbacks;

public final class BaseCommitIdFunction implements app.functions.CountCallback {

    public final app.functions.CountCallback function;

    public BaseCommitIdFunction(app.functions.CountCallback function) {
        this.function = function;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Any argument that is not a Long fails the cast before the static method runs.
        return zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment.onDatePickedEntry(function, ((java.lang.Long) p0));
    }
}
