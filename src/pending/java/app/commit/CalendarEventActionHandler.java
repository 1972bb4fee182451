/*
 * Callback taking two arguments. It casts them to a CalendarEvent and an
 * EventActionSheet.EventAction, in that order, and returns the result of
 * CalendarFragment.forkOnContainerMain$lambda$0 for the held fragment and both values.
 */
package app.commit;

import app.functions.BinaryFunction;

import app.daytime.EventActionSheet;

import zalbevik.android.gradehelper.realm.CalendarEvent;

public final class CalendarEventActionHandler implements BinaryFunction {
    public final CalendarFragment owner;

    public CalendarEventActionHandler(CalendarFragment caldroidFragment) {
        this.owner = caldroidFragment;
    }

    @Override // app.functions.BinaryFunction
    public final Object invoke(Object obj, Object obj2) {
        return CalendarFragment.forkOnContainerMain$lambda$0(this.owner, (CalendarEvent) obj, (EventActionSheet.EventAction) obj2);
    }
}
