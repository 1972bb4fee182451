/*
 * Forwards a Boolean argument to ReminderCommitFragment.onFlagChanged with the fragment stored at
 * construction and returns whatever that static method returns.
 */
package app.commit.callbacks;

public final class ReminderCommitFlagFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment;

    public ReminderCommitFlagFunction(zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Any argument other than a Boolean or null fails this cast with ClassCastException, so
        // onFlagChanged is never reached for it.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment.onFlagChanged(fragment, ((java.lang.Boolean) p0));
    }
}
