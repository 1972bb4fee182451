package app.commit.callbacks;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

/**
 * Handles the positive button of a Material date picker by passing the stored CountCallback and
 * the picker's selection to LessonGeneralCommitFragment.onDatePickerPositiveClick. It holds that
 * callback, not a fragment.
 */
public final class LessonGeneralDateListener implements MaterialPickerOnPositiveButtonClickListener {

    public final app.functions.CountCallback function;

    public LessonGeneralDateListener(app.functions.CountCallback function) {
        this.function = function;
    }

    @Override
    public final void onPositiveButtonClick(Object param1) {
        // The selection object is passed on uncast, so its type is checked only inside the static
        // handler.
        LessonGeneralCommitFragment.onDatePickerPositiveClick(function, param1);
    }
}
