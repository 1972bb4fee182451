/*
 * Zero-argument Kotlin function that returns ExamCommitFragment.provideModel for the captured
 * fragment.
 */
package app.commit.callbacks;

public final class ExamCommitSupplier2 implements kotlin.jvm.functions.Function0 {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment;

    public ExamCommitSupplier2(zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        // Nothing is cached, so every invoke calls provideModel again and may yield a different
        // object.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment.provideModel(fragment);
    }
}
