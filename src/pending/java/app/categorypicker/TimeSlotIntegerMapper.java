/*
 * Casts its argument to Integer and returns the result of onDurationChanged for the stored time
 * slot fragment.
 */
package app.categorypicker;

public final class TimeSlotIntegerMapper implements cn.k_2 {
    public final TimeSlotBottomSheetFragment owner;

    public TimeSlotIntegerMapper(final TimeSlotBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object p1) {
        return TimeSlotBottomSheetFragment.onDurationChanged(owner, (Integer) p1);
    }
}
