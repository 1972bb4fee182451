/*
 * Forwards a PatternState value to LessonGeneralCommitFragment.onPatternChanged, binding the
 * captured fragment as the first argument and returning the static method's result.
 */
package app.commit.callbacks;

import app.planner.PatternState;

public final class LessonGeneralModelFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment;

    public LessonGeneralModelFunction(zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Any argument that is neither a PatternState nor null fails this cast with
        // ClassCastException before onPatternChanged runs.
        return zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment.onPatternChanged(fragment, ((PatternState) p0));
    }
}
