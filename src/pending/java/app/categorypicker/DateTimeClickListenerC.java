/*
 * Binds a reminder picker fragment and a LocalDateTime that is fixed at construction. Each click
 * passes both, with the clicked view, to the second-option handler, so the value never changes
 * between clicks.
 */
package app.categorypicker;

import android.view.View;

import j$.time.LocalDateTime;

public final class DateTimeClickListenerC implements View.OnClickListener {
    public final LocalDateTime dateTime;
    public final ReminderDateTimePickerDialogFragment owner;

    public DateTimeClickListenerC(final ReminderDateTimePickerDialogFragment owner, final LocalDateTime dateTime) {
        this.owner = owner;
        this.dateTime = dateTime;
    }

    @Override
    public final void onClick(final View view) {
        ReminderDateTimePickerDialogFragment.onSecondOptionClick(owner, dateTime, view);
    }
}
