/*
 * Positive-button listener for a Material picker. It forwards the confirmed selection, together
 * with a captured CountCallback, to LessonCustomRepeatCommitFragment.onDatePicked.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

public final class LessonCustomRepeatDateCallback implements MaterialPickerOnPositiveButtonClickListener {
    public final CountCallback function;

    public LessonCustomRepeatDateCallback(CountCallback countCallback) {
        this.function = countCallback;
    }

    @Override
    public final void onPositiveButtonClick(Object selection) {
        // The selection is passed without a cast, so its concrete type is decided by the picker
        // and by the handler.
        LessonCustomRepeatCommitFragment.onDatePicked(this.function, selection);
    }
}
