/*
 * Routes each click and its view to the time slot bottom sheet's onDurationClicked, for the
 * fragment stored when the listener was created.
 */
package app.categorypicker;

import android.view.View;

public final class TimeSlotClickListenerB implements View.OnClickListener {
    public final TimeSlotBottomSheetFragment owner;

    public TimeSlotClickListenerB(final TimeSlotBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        TimeSlotBottomSheetFragment.onDurationClicked(owner, view);
    }
}
