/*
 * Material date picker positive-button listener that holds a CountCallback rather than a fragment.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import app.functions.CountCallback;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

public final class TimetableCommitDateListener implements MaterialPickerOnPositiveButtonClickListener {
    public final CountCallback callback;

    public TimetableCommitDateListener(CountCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPositiveButtonClick(Object obj) {
        // The picker's selection arrives as an untyped Object and is passed along uncast with the
        // stored callback, so any type check happens inside onDatePicked.
        TimetableCommitFragment.onDatePicked(this.callback, obj);
    }
}
