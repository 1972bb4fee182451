/*
 * Stateless three-argument adapter. Its inputs must arrive as a list, a LocalDate and an
 * AgendaViewModel.ViewState, in that order, and are forwarded to eventsOfDay.
 */
package app.planner;

import app.functions.TernaryFunction;
import java.time.LocalDate;

import java.util.List;

public final class DateListFunction implements TernaryFunction {
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return AgendaViewModel.eventsOfDay((List) first, (LocalDate) second, (AgendaViewModel.ViewState) third);
    }
}
