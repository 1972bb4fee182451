/*
 * Zero-argument function that returns TimetableCommitFragment.onDetailsAction for the fragment
 * captured at construction.
 */
package app.commit.callbacks;

public final class TimetableSupplier2 implements kotlin.jvm.functions.Function0 {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableSupplier2(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        // Nothing is stored between calls, so each invoke runs onDetailsAction again with the same
        // fragment.
        return zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onDetailsAction(fragment);
    }
}
