/*
 * Zero-argument function returning HomeworkCommitFragment.provideState for the captured fragment,
 * computed anew on each call.
 */
package app.commit.callbacks;

public final class HomeworkCommitSupplierAlt implements kotlin.jvm.functions.Function0 {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment;

    public HomeworkCommitSupplierAlt(zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        // Unlike provideModel, this path calls provideState, though both take only the fragment
        // and no other input.
        return zalbevik.android.gradehelper.presentation.commit.fragment.HomeworkCommitFragment.provideState(fragment);
    }
}
