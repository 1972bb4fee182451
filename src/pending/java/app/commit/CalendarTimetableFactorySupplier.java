/*
 * Supplier with no arguments. Each invoke returns the result of
 * CalendarFragment.timetableFactory$lambda$1 for the fragment held since construction.
 */
package app.commit;

import kotlin.jvm.functions.Function0;

public final class CalendarTimetableFactorySupplier implements Function0 {
    public final CalendarFragment owner;

    public CalendarTimetableFactorySupplier(CalendarFragment caldroidFragment) {
        this.owner = caldroidFragment;
    }

    @Override
    public final Object invoke() {
        return CalendarFragment.timetableFactory$lambda$1(this.owner);
    }
}
