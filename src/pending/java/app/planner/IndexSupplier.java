/*
 * No-argument supplier bound to a TimetableViewModel3. Each invoke calls the static refreshMinute
 * with that model and returns its result.
 */
package app.planner;

import kotlin.jvm.functions.Function0;

public final class IndexSupplier implements Function0 {
    public final TimetableViewModel3 owner;

    public IndexSupplier(TimetableViewModel3 timetableViewModel3) {
        this.owner = timetableViewModel3;
    }

    @Override
    public final Object invoke() {
        return TimetableViewModel3.refreshMinute(this.owner);
    }
}
