/*
 * Zero-argument function returning ReminderCommitFragment.provideModel for the fragment captured
 * at construction.
 */
package app.commit.callbacks;

public final class ReminderCommitSupplier implements kotlin.jvm.functions.Function0 {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment;

    public ReminderCommitSupplier(zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        // No result is cached, so every invoke calls provideModel again with the same fragment.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment.provideModel(fragment);
    }
}
