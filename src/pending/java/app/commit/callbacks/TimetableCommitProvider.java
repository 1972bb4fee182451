/*
 * Function0 bound to one TimetableCommitFragment. Invoke calls the static
 * TimetableCommitFragment.onDeleteActionConfirmed with that fragment and returns its result as an
 * Object.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import kotlin.jvm.functions.Function0;

public final class TimetableCommitProvider implements Function0 {
    public final TimetableCommitFragment fragment;

    public TimetableCommitProvider(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return TimetableCommitFragment.onDeleteActionConfirmed(this.fragment);
    }
}
