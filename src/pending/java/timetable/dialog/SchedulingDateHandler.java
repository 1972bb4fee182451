/*
 * Positive-button listener for a date picker that holds a one-argument callback rather than a
 * fragment. The picked selection goes through the static invokeCallback to that callback.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

public final class SchedulingDateHandler implements MaterialPickerOnPositiveButtonClickListener {
    public final cn.k_2 callback;

    public SchedulingDateHandler(cn.k_2 callback) {
        this.callback = callback;
    }

    @Override // com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
    public final void onPositiveButtonClick(Object obj) {
        // The selection is passed on as a plain Object, with no cast or check at this point.
        TimetableSetupSchedulingFragment.invokeCallback(this.callback, obj);
    }
}
