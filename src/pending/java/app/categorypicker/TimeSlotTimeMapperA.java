/*
 * Casts the incoming value to LocalTime and returns the result of onStartTimeSelected for the time
 * slot fragment bound at construction.
 */
package app.categorypicker;

import j$.time.LocalTime;

public final class TimeSlotTimeMapperA implements cn.k_2 {
    public final TimeSlotBottomSheetFragment owner;

    public TimeSlotTimeMapperA(final TimeSlotBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object p1) {
        return TimeSlotBottomSheetFragment.onStartTimeSelected(owner, (LocalTime) p1);
    }
}
