/*
 * Stateless four-argument adapter whose inputs must come as a LocalDate, two Integers and a list,
 * matching TimetableSetupViewModel.summarize, which it forwards them to.
 */
package app.planner;

import app.functions.QuaternaryFunction;
import java.time.LocalDate;

import java.util.List;

public final class DateRangeFunction implements QuaternaryFunction {
    @Override
    public final Object apply(Object first, Object second, Object third, Object fourth) {
        return TimetableSetupViewModel.summarize((LocalDate) first, (Integer) second, (Integer) third, (List) fourth);
    }
}
