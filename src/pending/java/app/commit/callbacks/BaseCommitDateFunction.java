/*
 * Adapts a one-argument callback to CommitFragment.onStartDateSelectedEntry by binding the stored
 * fragment as the first argument and returning whatever that method returns.
 */
package app.commit.callbacks;

public final class BaseCommitDateFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment fragment;

    public BaseCommitDateFunction(zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Passing anything but a j$.time.LocalDate throws ClassCastException here, while null gets
        // through the cast.
        return zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment.onStartDateSelectedEntry(fragment, ((j$.time.LocalDate) p0));
    }
}
