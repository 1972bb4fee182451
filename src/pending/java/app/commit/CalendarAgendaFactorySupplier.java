/*
 * Supplier with no arguments. Each invoke returns the result of
 * CalendarFragment.agendaFactory$lambda$2 for the held fragment.
 */
package app.commit;

import kotlin.jvm.functions.Function0;

public final class CalendarAgendaFactorySupplier implements Function0 {
    public final CalendarFragment owner;

    public CalendarAgendaFactorySupplier(CalendarFragment caldroidFragment) {
        this.owner = caldroidFragment;
    }

    @Override
    public final Object invoke() {
        return CalendarFragment.agendaFactory$lambda$2(this.owner);
    }
}
