/*
 * Binds one TimetableViewModel4 and, on each call, passes it with the input cast to
 * TermIdAndPlanner to TimetableViewModel4.mapTermIdAndPlanner.
 */
package app.planner;

import app.functions.CountCallback;

public final class ItemListMapper implements CountCallback {
    public final TimetableViewModel4 owner;

    public ItemListMapper(TimetableViewModel4 timetableViewModel4) {
        this.owner = timetableViewModel4;
    }

    @Override
    public final Object invoke(Object termIdAndPlanner) {
        return TimetableViewModel4.mapTermIdAndPlanner(owner, (TermIdAndPlanner) termIdAndPlanner);
    }
}
