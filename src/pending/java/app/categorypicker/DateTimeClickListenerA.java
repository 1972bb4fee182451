/*
 * Binds a reminder picker fragment and a LocalDateTime that is fixed at construction. Each click
 * passes both, plus the clicked view, to the third-option handler, so every click reuses the same
 * date-time.
 */
package app.categorypicker;

import android.view.View;

import j$.time.LocalDateTime;

public final class DateTimeClickListenerA implements View.OnClickListener {
    public final LocalDateTime dateTime;
    public final ReminderDateTimePickerDialogFragment owner;

    public DateTimeClickListenerA(final ReminderDateTimePickerDialogFragment owner, final LocalDateTime dateTime) {
        this.owner = owner;
        this.dateTime = dateTime;
    }

    @Override
    public final void onClick(final View view) {
        ReminderDateTimePickerDialogFragment.onThirdOptionClick(owner, dateTime, view);
    }
}
