/*
 * Receives a keyed Bundle result and hands the key, the bundle and the captured
 * ReminderCommitFragment to the static ReminderCommitFragment.onDialogResult.
 */
package app.commit.callbacks;

public final class ReminderCommitResultListener implements app.fragment.viewmodel.BundleResultListener {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment;

    public ReminderCommitResultListener(zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final void onResult(java.lang.String key, android.os.Bundle bundle) {
        // The key is passed on without inspection, so every result delivered to this listener
        // reaches onDialogResult.
        zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment.onDialogResult(fragment, key, bundle);
    }
}
