/*
 * Captures a position, a FirstDayOfWeek callback and an item list, then passes all three with its
 * argument to PlannerDayFragment.bindSelection and returns that result.
 */
package agenda;

import app.functions.CountCallback;
import app.livedata.combine.FirstDayOfWeek;

import java.util.List;

public final class ArgsForwardingFunction implements CountCallback {
    public final int position;
    public final FirstDayOfWeek callback;
    public final List items;

    public ArgsForwardingFunction(int position, FirstDayOfWeek callback, List items) {
        this.position = position;
        this.callback = callback;
        this.items = items;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        // The argument is cast to CombinedTodayAndSelectedDate, so a non-null value of any other
        // type throws ClassCastException.
        return PlannerDayFragment.bindSelection(this.position, this.callback, this.items, (CombinedTodayAndSelectedDate) obj);
    }
}
