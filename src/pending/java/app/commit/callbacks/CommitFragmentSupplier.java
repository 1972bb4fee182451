/*
 * Serves as a Kotlin Function0 whose invoke returns BaseCommitFragment.createViewModelFactory for
 * the captured fragment. Each invoke calls that method again, because nothing is cached here.
 */
package app.commit.callbacks;

import kotlin.jvm.functions.Function0;

public final class CommitFragmentSupplier implements Function0 {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment;

    public CommitFragmentSupplier(zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment.createViewModelFactory(fragment);
    }
}
