/*
 * Supplier with no arguments. Each invoke returns the result of
 * CalendarFragment.plannerFactory$lambda$0 for the held fragment.
 */
package app.commit;

import kotlin.jvm.functions.Function0;

public final class CalendarPlannerFactorySupplier implements Function0 {
    public final CalendarFragment owner;

    public CalendarPlannerFactorySupplier(CalendarFragment caldroidFragment) {
        this.owner = caldroidFragment;
    }

    @Override
    public final Object invoke() {
        return CalendarFragment.plannerFactory$lambda$0(this.owner);
    }
}
