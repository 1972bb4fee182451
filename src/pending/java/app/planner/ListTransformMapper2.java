/*
 * Casts the input to List and returns what TimetableViewModel2.groupOccurrencesByMonth2 produces
 * from it.
 */
package app.planner;

import app.functions.CountCallback;

import java.util.List;

public final class ListTransformMapper2 implements CountCallback {
    @Override
    public final Object invoke(Object occurrences) {
        return TimetableViewModel2.groupOccurrencesByMonth2((List) occurrences);
    }
}
