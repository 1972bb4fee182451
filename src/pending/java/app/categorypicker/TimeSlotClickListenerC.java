/*
 * Routes each click and its view to the time slot bottom sheet's onConfirmClicked, for the
 * fragment stored when the listener was created.
 */
package app.categorypicker;

import android.view.View;

public final class TimeSlotClickListenerC implements View.OnClickListener {
    public final TimeSlotBottomSheetFragment owner;

    public TimeSlotClickListenerC(final TimeSlotBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        TimeSlotBottomSheetFragment.onConfirmClicked(owner, view);
    }
}
