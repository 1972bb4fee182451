/*
 * Captures an index, a FirstDayOfWeek, two lists and a PlannerDayFragment. Each invoke casts its
 * argument to LocalDate and calls PlannerDayFragment.bindWeek with the five captured values, in
 * constructor order, followed by that date. Only the date varies between calls made on the same
 * instance.
 */
package agenda;

import app.functions.CountCallback;
import app.livedata.combine.FirstDayOfWeek;
import j$.time.LocalDate;
import java.util.List;

public final class WeekDateBinder implements CountCallback {
    public final int index;
    public final FirstDayOfWeek source;
    public final List items;
    public final List extras;
    public final PlannerDayFragment owner;

    public WeekDateBinder(int index, FirstDayOfWeek source, List items, List extras, PlannerDayFragment owner) {
        this.index = index;
        this.source = source;
        this.items = items;
        this.extras = extras;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object a0) {
        return PlannerDayFragment.bindWeek(index, source, items, extras, owner, (LocalDate) (Object) a0);
    }
}
