/*
 * Function0 bound to one BaseCommitFragment. Invoke calls the static
 * BaseCommitFragment.onFillInputs with that fragment and returns its result untyped as an Object.
 */
package app.commit.callbacks;

import kotlin.jvm.functions.Function0;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class CommitFormFragmentValueProvider implements Function0 {
    public final BaseCommitFragment fragment;

    public CommitFormFragmentValueProvider(BaseCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return BaseCommitFragment.onFillInputs(this.fragment);
    }
}
