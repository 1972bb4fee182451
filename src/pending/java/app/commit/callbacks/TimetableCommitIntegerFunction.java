/*
 * Adapts a CountCallback to TimetableCommitFragment.onStartWeekChanged for the stored fragment,
 * and returns the result of that method.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitIntegerFunction implements app.functions.CountCallback {

    public final TimetableCommitFragment fragment;

    public TimetableCommitIntegerFunction(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // Only an Integer or null gets past this cast.
        return TimetableCommitFragment.onStartWeekChanged(fragment, (Integer) param1);
    }
}
