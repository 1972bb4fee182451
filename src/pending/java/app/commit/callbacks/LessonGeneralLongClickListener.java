/*
 * Long-click listener bound to one LessonGeneralCommitFragment that delegates to the static
 * LessonGeneralCommitFragment.onSafetyBeltLongClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralLongClickListener implements View.OnLongClickListener {
    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralLongClickListener(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Android treats a true return as the long click being consumed.
        return LessonGeneralCommitFragment.onSafetyBeltLongClick(this.fragment, view);
    }
}
