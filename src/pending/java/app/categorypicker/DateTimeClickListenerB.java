/*
 * Binds a reminder picker fragment and a LocalDateTime that is fixed at construction. Each click
 * passes both, plus the clicked view, to the first-option handler, so every click reuses that
 * date-time.
 */
package app.categorypicker;

import android.view.View;

import j$.time.LocalDateTime;

public final class DateTimeClickListenerB implements View.OnClickListener {
    public final LocalDateTime dateTime;
    public final ReminderDateTimePickerDialogFragment owner;

    public DateTimeClickListenerB(final ReminderDateTimePickerDialogFragment owner, final LocalDateTime dateTime) {
        this.owner = owner;
        this.dateTime = dateTime;
    }

    @Override
    public final void onClick(final View view) {
        ReminderDateTimePickerDialogFragment.onFirstOptionClick(owner, dateTime, view);
    }
}
