/*
 * Forwards a Boolean argument to HomeworkCommitFragment.onFlagChanged for the captured fragment
 * and returns that method's result as the callback value.
 */
package app.commit.callbacks;

public final class HomeworkCommitFlagFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment;

    public HomeworkCommitFlagFunction(zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // The cast accepts only Boolean or null, and any other type throws ClassCastException
        // before onFlagChanged runs.
        return zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment.onFlagChanged(fragment, ((java.lang.Boolean) p0));
    }
}
