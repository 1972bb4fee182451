/*
 * Works as a Kotlin Function0 that returns CommitFragment.createViewModelFactory for the captured
 * fragment. The method is called again on every invoke, and the result is not stored.
 */
package app.commit.callbacks;

import kotlin.jvm.functions.Function0;

public final class CommitSupplier implements Function0 {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment fragment;

    public CommitSupplier(zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return zalbevik.android.gradehelper.presentation.commit.fragment.CommitFragment.createViewModelFactory(fragment);
    }
}
