/*
 * Comparator that casts both arguments to CalendarEvent and hands their start times to
 * ComparisonUtils.compareValues.
 */
package app.planner;

import zalbevik.android.gradehelper.realm.CalendarEvent;
import util.comparison.ComparisonUtils;

import java.util.Comparator;

// Orders calendar events by their start time
public final class AgendaViewModel$ItemComparator implements Comparator {
    @Override
    public final int compare(Object firstValue, Object secondValue) {
        // Passing anything that is not a CalendarEvent throws ClassCastException.
        return ComparisonUtils.compareValues(((CalendarEvent)firstValue).getStartTime(), ((CalendarEvent)secondValue).getStartTime());
    }
}
