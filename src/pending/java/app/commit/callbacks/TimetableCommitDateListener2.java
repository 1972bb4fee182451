/*
 * Handles a Material date picker's positive button by forwarding the stored CountCallback and the
 * picker's selection to TimetableCommitFragment.dispatchValue. It holds the callback rather than a
 * fragment.
 */
package app.commit.callbacks;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitDateListener2 implements MaterialPickerOnPositiveButtonClickListener {

    public final app.functions.CountCallback function;

    public TimetableCommitDateListener2(app.functions.CountCallback function) {
        this.function = function;
    }

    @Override
    public final void onPositiveButtonClick(Object param1) {
        // The selection goes on uncast, so any type handling is left to dispatchValue.
        TimetableCommitFragment.dispatchValue(function, param1);
    }
}
