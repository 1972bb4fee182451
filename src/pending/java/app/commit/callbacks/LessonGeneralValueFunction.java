/*
 * Adapts a CountCallback to LessonGeneralCommitFragment.onTimeFormatterChanged for the captured
 * fragment, casting the argument to LessonTimeFormatter.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralValueFunction implements app.functions.CountCallback {

    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralValueFunction(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // An argument of another type throws ClassCastException, while null is passed through
        // unchanged.
        return LessonGeneralCommitFragment.onTimeFormatterChanged(fragment, (app.planner.LessonTimeFormatter) param1);
    }
}
