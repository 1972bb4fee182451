/*
 * Adapts a CountCallback to LessonRepeatCommitFragment.dispatchBackPressed for the stored
 * fragment, casting its argument to BackPressedCallback and returning the handler's result.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonRepeatCommitFragment;

public final class LessonRepeatSelectionFunction implements app.functions.CountCallback {

    public final LessonRepeatCommitFragment fragment;

    public LessonRepeatSelectionFunction(LessonRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // Any argument that is not a BackPressedCallback throws ClassCastException here.
        return LessonRepeatCommitFragment.dispatchBackPressed(fragment, (backpress.BackPressedCallback) param1);
    }
}
