/*
 * Casts its argument to an Integer and returns the result of
 * CalendarFragment.forkOnContainerMain$lambda$3 for the held fragment and that value.
 */
package app.commit;

import app.functions.CountCallback;

public final class CalendarIntMapper implements CountCallback {
    public final CalendarFragment owner;

    public CalendarIntMapper(CalendarFragment caldroidFragment) {
        this.owner = caldroidFragment;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return CalendarFragment.forkOnContainerMain$lambda$3(this.owner, (Integer) obj);
    }
}
