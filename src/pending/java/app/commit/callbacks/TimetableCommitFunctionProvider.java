/*
 * Function0 bound to one TimetableCommitFragment. Invoke calls the static
 * TimetableCommitFragment.onDeleteAction with that fragment and returns its result as an Object.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import kotlin.jvm.functions.Function0;

public final class TimetableCommitFunctionProvider implements Function0 {
    public final TimetableCommitFragment fragment;

    public TimetableCommitFunctionProvider(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return TimetableCommitFragment.onDeleteAction(this.fragment);
    }
}
