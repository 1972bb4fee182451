/*
 * Zero-argument function that returns LessonRepeatCommitFragment.dispatchViewModelFactory for the
 * captured fragment.
 */
package app.commit.callbacks;

public final class LessonRepeatSupplier implements kotlin.jvm.functions.Function0 {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment fragment;

    public LessonRepeatSupplier(zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        // Nothing is memoized here, so each invoke calls dispatchViewModelFactory again and
        // returns whatever it produces.
        return zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment.dispatchViewModelFactory(fragment);
    }
}
