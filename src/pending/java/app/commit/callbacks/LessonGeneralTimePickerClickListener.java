/*
 * Handles a click by passing the stored CountCallback, the stored MaterialTimePicker and the
 * clicked view to LessonGeneralCommitFragment.onTimePickerPositiveClick.
 */
package app.commit.callbacks;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralTimePickerClickListener implements View.OnClickListener {

    public final app.functions.CountCallback function;

    /**
     * The picker is captured at construction, so the handler receives that specific picker
     * instance rather than finding it from the clicked view.
     */
    public final MaterialTimePicker picker;

    public LessonGeneralTimePickerClickListener(app.functions.CountCallback function, MaterialTimePicker picker) {
        this.function = function;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        LessonGeneralCommitFragment.onTimePickerPositiveClick(function, picker, view);
    }
}
