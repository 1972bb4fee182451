/*
 * Casts the incoming value to LocalTime and returns the result of onStartTimeChanged for the time
 * slot fragment bound at construction.
 */
package app.categorypicker;

import j$.time.LocalTime;

public final class TimeSlotTimeMapperB implements cn.k_2 {
    public final TimeSlotBottomSheetFragment owner;

    public TimeSlotTimeMapperB(final TimeSlotBottomSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object p1) {
        return TimeSlotBottomSheetFragment.onStartTimeChanged(owner, (LocalTime) p1);
    }
}
