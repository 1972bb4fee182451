/*
 * Carries only the reminder picker fragment and no date-time. It routes each click, with its view,
 * to the fragment's custom date-time handler.
 */
package app.categorypicker;

import android.view.View;

public final class DateTimeClickListenerD implements View.OnClickListener {
    public final ReminderDateTimePickerDialogFragment owner;

    public DateTimeClickListenerD(final ReminderDateTimePickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        ReminderDateTimePickerDialogFragment.onCustomDateTimeClick(owner, view);
    }
}
