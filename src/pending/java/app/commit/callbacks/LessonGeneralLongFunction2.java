/*
 * Forwards a Long argument to LessonGeneralCommitFragment.onLongValueUpdated for the captured
 * fragment, and returns its result.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralLongFunction2 implements app.functions.CountCallback {

    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralLongFunction2(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // The cast accepts only a Long or null, and any other type throws ClassCastException here.
        return LessonGeneralCommitFragment.onLongValueUpdated(fragment, (Long) param1);
    }
}
