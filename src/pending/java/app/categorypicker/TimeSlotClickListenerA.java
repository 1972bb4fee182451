/*
 * Routes each click and its view to the time slot bottom sheet's onStartTimeClicked, for the
 * fragment stored when the listener was created.
 */
package app.categorypicker;

import android.view.View;

public final class TimeSlotClickListenerA implements View.OnClickListener {
    public final TimeSlotBottomSheetFragment owner;

    public TimeSlotClickListenerA(final TimeSlotBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        TimeSlotBottomSheetFragment.onStartTimeClicked(owner, view);
    }
}
