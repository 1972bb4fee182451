/*
 * Zero-argument function returning LessonGeneralCommitFragment.provideModel for the captured
 * fragment.
 */
package app.commit.callbacks;

public final class LessonGeneralSupplier implements kotlin.jvm.functions.Function0 {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralSupplier(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        // The result is not stored, so every invoke calls provideModel again with the same
        // fragment.
        return zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.provideModel(fragment);
    }
}
