/*
 * Passes a value, cast to a raw List, to LessonGeneralCommitFragment.onListLoaded for the captured
 * fragment, and returns that method's result.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

import java.util.List;

public final class LessonGeneralListFunction implements app.functions.CountCallback {

    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralListFunction(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // The list is handed over as received and not copied, so the handler sees the caller's
        // instance.
        return LessonGeneralCommitFragment.onListLoaded(fragment, (List) param1);
    }
}
