/*
 * Zero-argument function that returns HomeworkCommitFragment.provideModel for the fragment
 * captured at construction.
 */
package app.commit.callbacks;

public final class HomeworkCommitSupplier implements kotlin.jvm.functions.Function0 {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment;

    public HomeworkCommitSupplier(zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        // Each invoke calls provideModel afresh, because this class keeps no copy of an earlier
        // result.
        return zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment.provideModel(fragment);
    }
}
