/*
 * Bridges a CountCallback to LessonGeneralCommitFragment.onLongValueSelected for the fragment
 * stored at construction, and returns that method's result.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralLongFunction implements app.functions.CountCallback {

    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralLongFunction(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // Only a Long or null gets past this cast, and any other type throws ClassCastException.
        return LessonGeneralCommitFragment.onLongValueSelected(fragment, (Long) param1);
    }
}
