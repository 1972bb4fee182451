/*
 * Adapts a CountCallback to LessonGeneralCommitFragment.onIntegerSelected for the stored fragment,
 * and returns whatever that method returns.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralIntegerFunction implements app.functions.CountCallback {

    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralIntegerFunction(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // A non-Integer argument throws ClassCastException, while null passes this cast.
        return LessonGeneralCommitFragment.onIntegerSelected(fragment, (Integer) param1);
    }
}
