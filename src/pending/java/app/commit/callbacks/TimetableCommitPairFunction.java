/*
 * BinaryFunction that casts its arguments to Composer and Integer and returns
 * TimetableCommitFragment.onRenderContent for the captured fragment.
 */
package app.commit.callbacks;

import compose.Composer;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitPairFunction implements app.functions.BinaryFunction {

    public final TimetableCommitFragment fragment;

    public TimetableCommitPairFunction(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        // The Composer is passed first and the Integer second, and a wrong type in either place
        // throws ClassCastException.
        return TimetableCommitFragment.onRenderContent(fragment, (Composer) param1, (Integer) param2);
    }
}
